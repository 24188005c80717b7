/*
 * Tests the daily budget page in two modes, chosen by its extras. A new promotion, with a product
 * name and id but no ad id, loads the budget config with ad_id 0 and hands the picked budget to
 * the publish screen. An existing ad id sends the update itself and closes the page. Budgets are
 * passed in hundredths: "每日20" becomes "2000" and a typed 320 becomes "32000". The stub data sets
 * a minimum of 10 and a balance that admits 320 but refuses 321.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PromoteSelectConsumeActivityTest extends AdvertScreens {
    private PromoteSelectConsumeActivity openNew() {
        return open("promote", PromoteSelectConsumeActivity.class, "product_name", "苹果", "product_id", "1");
    }

    private static void enter(PromoteSelectConsumeActivity activity, String budget) {
        // The edit field is looked up in the same parent as the confirm button's text, so the
        // helper depends on both sitting in one row.
        View row = (View) find(activity, "确定").getParent();
        ((EditText) row.findViewById(R.id.edt_budget)).setText(budget);
        tap(activity, "确定");
    }

    @Test
    public void aBudgetOfANewPromotionOpensThePublishPage() {
        PromoteSelectConsumeActivity activity = openNew();

        assertEquals(Arrays.asList("{\"ad_id\":0}"), sent("/ir/v5/auction/config_budget"));
        tap(activity, "每日20");

        Intent next = nextStarted();
        assertEquals(PublishEditAdvertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2000", next.getStringExtra("daily_budget"));
        assertEquals("1", next.getStringExtra("product_id"));
        assertEquals("苹果", next.getStringExtra("product_name"));
    }

    @Test
    public void budgetsBelowTheMinimumOrAboveTheBalanceAreRefused() {
        PromoteSelectConsumeActivity activity = openNew();

        tap(activity, "每日500");
        // The fixed 500 choice is refused with its own message, distinct from the one for a typed
        // amount.
        assertEquals("您选择的限额高于您的田币余额", ShadowToast.getTextOfLatestToast());
        tap(activity, "自定义");
        enter(activity, "5");
        assertEquals("最少 10 田币", ShadowToast.getTextOfLatestToast());
        enter(activity, "321");
        assertEquals("您填写的限额高于您的田币余额", ShadowToast.getTextOfLatestToast());
        // None of the refused amounts started the next screen.
        assertNull(nextStarted());

        enter(activity, "320");
        assertEquals("32000", nextStarted().getStringExtra("daily_budget"));
    }

    @Test
    public void theBudgetOfAnExistingPromotionIsSentAndThePageCloses() {
        PromoteSelectConsumeActivity activity = open("promote", PromoteSelectConsumeActivity.class, "ad_id", "1001");

        tap(activity, "每日20");

        assertEquals(1, sent("/ir/v1/auction/update_ad_item").size());
        // Only the start of the body is pinned: type 3, is_twice_ok 0 and the budget 2000 in
        // hundredths; later fields are free.
        assertTrue(sent("/ir/v1/auction/update_ad_item").get(0).startsWith("{\"ad_id\":1001,\"pricing\":0,\"daily_budget\":2000,\"type\":3,\"is_twice_ok\":0,"));
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }
}
