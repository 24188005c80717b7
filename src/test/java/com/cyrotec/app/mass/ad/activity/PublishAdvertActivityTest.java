/*
 * Tests the publish screen, which must be filled through four pickers in order: product, pricing,
 * budget and start date. Before each test the LegacyScreens data is loaded, a fresh screen is
 * opened and its confirm button is kept. follow builds the picker the screen just started, and
 * back delivers its result to the publish screen. Publish stays disabled until all four fields are
 * set. Out-of-order taps and early confirms start and send nothing. The banner, phone and question
 * links jump out of the app.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.LegacyScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.back;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.find;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.follow;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.lastSent;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.open;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.tap;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.text;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.wentTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PublishAdvertActivityTest {
    private PublishAdvertActivity publish;
    private View confirm;

    @Before
    public void openScreen() {
        LegacyScreens.load(DATA);
        publish = open(PublishAdvertActivity.class, null);
        confirm = publish.findViewById(R.id.bt_confirm_publish);
    }

    @Test
    public void publishesTheProductPriceBudgetAndDatePickedInTheFourPickers() throws Exception {
        tap(publish, R.id.tv_product);
        // follow returns the picker started by the last tap; back hands its result back to the
        // publish screen.
        SelectAdProductListActivity products = follow(publish);
        tap(find(products, "砂糖橘"));
        back(products, publish);
        assertEquals("砂糖橘供应", text(publish, R.id.tv_product));

        tap(publish, R.id.tv_pricing);
        BidAdvertPricingActivity pricing = follow(publish);
        tap(pricing, R.id.bt_confirm_pricing);
        back(pricing, publish);
        // The default pricing confirmed in the picker is shown as "1.5元/次" and sent as 150, in
        // hundredths.
        assertEquals("1.5元/次", text(publish, R.id.tv_pricing));

        tap(publish, R.id.tv_budget);
        BidAdBudgetActivity budget = follow(publish);
        tap(budget, R.id.bt_confirm_budget);
        back(budget, publish);
        assertEquals("50田币/天", text(publish, R.id.tv_budget));
        // Three fields are filled, but publish stays disabled until a date is picked.
        assertFalse(confirm.isEnabled());

        tap(publish, R.id.tv_date);
        SelectStartDateActivity date = follow(publish);
        tap(date, R.id.tv_confirm);
        back(date, publish);
        // The date label is built from the device clock, so the expected text uses today's date
        // with its today marker.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "(今天)", text(publish, R.id.tv_date));
        assertTrue(confirm.isEnabled());

        tap(confirm);
        // The amounts are in hundredths (1.5 becomes 150 and 50 becomes 5000), the date is sent as
        // a yyyyMMdd number, and ad_id 0 marks a new advert.
        assertEquals("/ir/v1/auction/publish_ad {\"supply_id\":102,\"pricing\":150,\"daily_budget\":5000,\"ad_start_date\":"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",\"ad_id\":0}", lastSent());
        assertTrue(publish.isFinishing());
    }

    @Test
    public void theFieldsOpenOnlyInOrderAndPublishWaitsForAllFour() throws Exception {
        tap(publish, R.id.tv_pricing);
        tap(publish, R.id.tv_budget);
        tap(publish, R.id.tv_date);
        // Fields after the product open nothing while the product is unset.
        assertNull(shadowOf(publish).getNextStartedActivity());

        tap(publish, R.id.tv_product);
        Intent productPick = shadowOf(publish).getNextStartedActivity();
        // A new advert opens the product picker with "0" for both ad_id and supply_id.
        assertEquals("0", productPick.getStringExtra("ad_id"));
        assertEquals("0", productPick.getStringExtra("supply_id"));
        shadowOf(publish).receiveResult(productPick, Activity.RESULT_OK, new Intent().putExtra("result_data_product", new AdProductEntity()));
        tap(publish, R.id.tv_budget);
        // With a product set but no pricing, the budget picker still does not open, because the
        // fields open strictly in order.
        assertNull(shadowOf(publish).getNextStartedActivity());
        tap(confirm);
        assertFalse(publish.isFinishing());
        // Confirm with missing fields neither sends a request nor closes the screen.
        assertEquals(0, LegacyScreens.sent().size());
    }

    @Test
    public void theBannerThePhoneAndTheQuestionsJump() {
        tap(publish, R.id.iv_top_bg);
        // The banner opens the configured banner URL; the phone dials the configured number; the
        // questions link opens its configured URL.
        assertEquals(Intent.ACTION_VIEW + " " + ClientConfigManager.getInstance().getBidAdBannerUrl(), wentTo(publish));
        tap(publish, R.id.tv_service_number);
        assertEquals(Intent.ACTION_DIAL + " tel:" + ClientConfigManager.getBidAdServicePhone(), wentTo(publish));
        tap(publish, R.id.tv_common_question);
        assertEquals(Intent.ACTION_VIEW + " " + ClientConfigManager.getInstance().getBidAdCommenQuestion(), wentTo(publish));
    }
}
