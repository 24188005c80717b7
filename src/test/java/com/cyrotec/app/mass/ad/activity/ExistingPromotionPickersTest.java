/*
 * Checks the three pickers of an existing promotion against the legacy stub data. Each picker is
 * opened with ad id 7 through its getIntent2Me, confirmed with a tap, and the last request is
 * compared whole. The bodies all share one shape: type names the field being changed (1 product, 3
 * daily budget, 4 start date), and the other fields are zero. The refused test swaps the stub
 * server's directory after opening, so only the update request reaches the refused answers.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.LegacyScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.find;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.lastSent;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.open;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A promotion that exists already (ad id 7): each pick is sent with update_ad_item, and returned only once accepted. */
@RunWith(RobolectricTestRunner.class)
public class ExistingPromotionPickersTest {
    /**
     * The prefix of every update body; ad_id comes first, so each test appends the rest of the
     * JSON to it.
     */
    private static final String UPDATE = "/ir/v1/auction/update_ad_item {\"ad_id\":7,";

    @Test
    public void eachPickIsSentWithItsTypeAndReturnedOnceAccepted() {
        LegacyScreens.load(DATA);
        // Opened with 7 and 101; tapping the product row picks supply 102, and both the sent body
        // and the returned product carry that id.
        SelectAdProductListActivity products = open(SelectAdProductListActivity.class, SelectAdProductListActivity.getIntent2Me(7, 101));
        tap(find(products, "砂糖橘"));
        assertEquals(UPDATE + "\"pricing\":0,\"daily_budget\":0,\"type\":1,\"is_twice_ok\":0,\"ad_start_date\":0,\"level\":0,\"supply_id\":102}", lastSent());
        assertEquals(102, ((AdProductEntity) shadowOf(products).getResultIntent().getSerializableExtra("result_data_product")).supply_id);

        // 6000 is the budget passed in, and it is sent back unchanged because nothing is typed;
        // confirming returns RESULT_OK.
        BidAdBudgetActivity budget = open(BidAdBudgetActivity.class, BidAdBudgetActivity.getIntent2Me(7, 6000, 101, 150));
        tap(budget, R.id.bt_confirm_budget);
        assertEquals(UPDATE + "\"pricing\":0,\"daily_budget\":6000,\"type\":3,\"is_twice_ok\":0,\"ad_start_date\":0,\"level\":0,\"supply_id\":101}", lastSent());
        assertEquals(Activity.RESULT_OK, shadowOf(budget).getResultCode());

        SelectStartDateActivity date = open(SelectStartDateActivity.class, SelectStartDateActivity.getIntent2Me(7, 0));
        tap(date, R.id.tv_confirm);
        // The start date is sent as today's yyyyMMdd number, so this expectation is built when the
        // test runs.
        assertEquals(UPDATE + "\"pricing\":0,\"daily_budget\":0,\"type\":4,\"is_twice_ok\":0,\"ad_start_date\":"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",\"level\":0,\"supply_id\":0}", lastSent());
        assertTrue(date.isFinishing());
    }

    @Test
    public void aRefusedPickKeepsThePickerOpen() {
        LegacyScreens.load(DATA);
        BidAdBudgetActivity budget = open(BidAdBudgetActivity.class, BidAdBudgetActivity.getIntent2Me(7, 6000, 101, 150));
        // Because the directory is set after opening, the screen loaded normally and only the
        // confirm's request gets the refused data.
        System.setProperty(StubServer.DIR_PROPERTY, DATA + "/refused");
        tap(budget, R.id.bt_confirm_budget);
        assertTrue(lastSent().contains("\"type\":3,"));
        // A refused update leaves the picker open for another try.
        assertFalse(budget.isFinishing());
    }
}
