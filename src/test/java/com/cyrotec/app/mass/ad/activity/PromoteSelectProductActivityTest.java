/*
 * Tests the category picker for a new promotion. An opened category goes straight to the budget
 * page with its name and id as string extras. An unopened one asks first, sends an apply request
 * with its product id only after confirmation, and starts nothing. An empty list shows a link to
 * the configured other-promotion URL.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PromoteSelectProductActivityTest extends AdvertScreens {
    private static final String APPLY = "/ir/v4/auction/apply_ad_product";

    @Test
    public void anOpenedCategoryOpensTheBudgetPage() {
        PromoteSelectProductActivity activity = open("promote", PromoteSelectProductActivity.class);

        find(activity, "3个供应");
        tap(activity, "苹果");

        Intent next = nextStarted();
        assertEquals(PromoteSelectConsumeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("苹果", next.getStringExtra("product_name"));
        assertEquals("1", next.getStringExtra("product_id"));
    }

    @Test
    public void applyingForAnUnopenedCategoryIsAskedFirst() {
        PromoteSelectProductActivity activity = open("promote", PromoteSelectProductActivity.class);

        tap(activity, "猕猴桃");
        find(activity, "该品类尚未开放");
        // Showing the dialog sends nothing; the apply request waits for its confirm button.
        assertTrue(sent(APPLY).isEmpty());
        tap(activity, "申请开通");

        // The tapped row's product id, 3, is sent as a number; after the toast no screen is
        // started.
        assertEquals(Arrays.asList("{\"product_id\":3}"), sent(APPLY));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void noCategoryShowsTheEmptyViewAndItsLink() {
        PromoteSelectProductActivity activity = open("promote/empty", PromoteSelectProductActivity.class);

        tap(activity, "看看其他推广方式 >");

        assertEquals(ClientConfigManager.getInstance().getBidAdOtherProduct(), nextStarted().getDataString());
    }
}
