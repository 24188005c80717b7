/*
 * Tests the supply picker in its two modes. With ad_id 0 the pick is returned as a result and
 * nothing is sent. With an existing ad the pick is sent once as an update of type 1, and then the
 * page closes. Binding the preselected supply while scrolling must not count as a pick. Paging
 * must advance by 10 supplies whether or not the list shows a banner row.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

public class PromoteSelectSupplyActivityTest extends AdvertScreens {
    private static final String UPDATE = "/ir/v1/auction/update_ad_item";

    @Test
    public void aNewPromotionGetsThePickedSupplyBack() {
        PromoteSelectSupplyActivity activity = open("promote", PromoteSelectSupplyActivity.class, "product_id", "1", "ad_id", "0");

        tap(activity, "供应102");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked supply comes back as a string extra, with RESULT_OK and no update request.
        assertEquals("102", shadowOf(activity).getResultIntent().getStringExtra("supply_id"));
        assertTrue(activity.isFinishing());
        assertTrue(sent(UPDATE).isEmpty());
    }

    @Test
    public void anExistingPromotionSendsThePickOnceAndCloses() {
        PromoteSelectSupplyActivity activity = open("promote", PromoteSelectSupplyActivity.class,
                "product_id", "1", "ad_id", "1001", "supply_id", "101");

        tap(activity, "供应103");

        assertEquals(1, sent(UPDATE).size());
        // The pattern pins ad_id first and supply_id last; other fields may vary as long as type
        // is 1.
        assertTrue(sent(UPDATE).get(0).matches("\\{\"ad_id\":1001,.*\"type\":1,.*\"supply_id\":103}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "+h400dp")
    public void scrollingToTheChosenSupplyChangesNothing() {
        PromoteSelectSupplyActivity activity = open("promote", PromoteSelectSupplyActivity.class,
                "product_id", "1", "ad_id", "1001", "supply_id", "110");

        ((RecyclerView) activity.findViewById(R.id.rv_list)).smoothScrollBy(0, 100000);
        idle();

        // The message shows any update bodies that were sent, in case binding the chosen row
        // triggered one.
        assertTrue(sent(UPDATE).toString(), sent(UPDATE).isEmpty());
    }

    @Test
    public void theNextPageStartsAfterTheSuppliesWithOrWithoutABanner() {
        for (String dir : new String[]{"promote", "promote/nobanner"}) {
            // The request log is cleared each round because two screens are opened in one test.
            StubServer.clearRequests();
            PromoteSelectSupplyActivity activity = open(dir, PromoteSelectSupplyActivity.class, "product_id", "1");
            RecyclerView list = activity.findViewById(R.id.rv_list);

            list.smoothScrollBy(0, 100000);
            idle();

            // The second page starts at offset 10 in both folders, so a banner row must not count
            // toward the offset.
            assertEquals(dir, Arrays.asList("{\"product_id\":1,\"offset\":0,\"page_size\":10}", "{\"product_id\":1,\"offset\":10,\"page_size\":10}"),
                    sent("/ir/v5/auction/select_product_list"));
        }
    }
}
