/*
 * Tests BidAdvertPricingActivity, the screen that shows keywords and suggested bids, adjusts a
 * per-click bid and submits it. The screen is opened with an ad id and a starting price in
 * hundredths, using the shared DATA stub responses. Each confirm sends update_ad_item with the bid
 * multiplied by 100. The tests also cover the reserve price floor, keeping a hand-typed bid across
 * a restart, recycled adapter rows, and the host's update_pricing and open_ad bus events.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.LegacyScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.find;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.lastSent;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.sent;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.tap;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.BidAdPricingListAdapter;
import com.cyrotec.app.mass.ad.apiEntity.AdPriceEntity;
import com.cyrotec.app.rxbus.RxEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BidAdvertPricingActivityTest {
    private static BidAdvertPricingActivity open(long adId, long pricing) {
        LegacyScreens.load(DATA);
        return LegacyScreens.open(BidAdvertPricingActivity.class, BidAdvertPricingActivity.getIntent2Me(adId, 101, pricing));
    }

    /**
     * Three parents up from the suggestion's text is the list row, and a row counts as lit when
     * its light background is visible.
     */
    private static boolean lit(Activity screen, String suggestion) {
        View row = (View) find(screen, suggestion).getParent().getParent().getParent();
        return row.findViewById(R.id.view_light_bg).getVisibility() == View.VISIBLE;
    }

    private static void assertHint(Activity screen, String hint) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_pricing_hint).getVisibility());
        assertEquals(hint, text(screen, R.id.tv_pricing_hint));
    }

    @Test
    public void showsTheKeywordsAndSuggestionsAndConfirmsTheBid() {
        BidAdvertPricingActivity screen = open(0, 0);
        ViewGroup words = screen.findViewById(R.id.fl_key_words);
        assertEquals("红富士", ((TextView) words.getChildAt(1)).getText().toString());
        // With a starting price of 0, the field shows the recommended bid of 1.5, and that row is
        // lit.
        assertEquals("1.5", text(screen, R.id.et_pricing));
        assertEquals("单位：元/次", text(screen, R.id.tv_pricing_unit));
        assertTrue(lit(screen, "推荐出价"));

        tap(find(screen, "优先展示"));
        assertEquals("3.0", text(screen, R.id.et_pricing));
        assertTrue(lit(screen, "优先展示"));
        assertFalse(lit(screen, "推荐出价"));
        tap(screen, R.id.iv_add_price);
        // The plus button adds 0.01. Because 3.01 no longer equals the priority suggestion, that
        // row's highlight is turned off.
        assertEquals("3.01", text(screen, R.id.et_pricing));
        assertFalse(lit(screen, "优先展示"));
        tap(screen, R.id.bt_confirm_pricing);

        // The bid is sent in hundredths, so 3.01 becomes 301.
        assertEquals("/ir/v1/auction/update_ad_item {\"ad_id\":0,\"pricing\":301,\"daily_budget\":0,\"type\":2,\"is_twice_ok\":0,"
                + "\"ad_start_date\":0,\"level\":0,\"supply_id\":101}", lastSent());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(301, result.getLongExtra("ad_pricing", 0));
        assertEquals("元/次", result.getStringExtra("pricing_unit"));
    }

    @Test
    public void theBidStaysAtOrAboveTheReservePriceAndMustBeSet() {
        BidAdvertPricingActivity screen = open(0, 102);
        // A starting price of 102 is shown as 1.02, and since it matches no suggestion, no row is
        // lit.
        assertEquals("1.02", text(screen, R.id.et_pricing));
        assertFalse(lit(screen, "推荐出价"));

        tap(screen, R.id.iv_reduce_price);
        tap(screen, R.id.iv_reduce_price);
        assertEquals("1.0", text(screen, R.id.et_pricing));
        tap(screen, R.id.iv_reduce_price);
        // Two steps down reach the reserve price of 1.0. A third step leaves the value there and
        // shows the floor hint instead.
        assertEquals("1.0", text(screen, R.id.et_pricing));
        assertHint(screen, "出价不得低于低价1.0元/次");

        EditText input = screen.findViewById(R.id.et_pricing);
        input.setText("0.99");
        tap(screen, R.id.bt_confirm_pricing);
        assertHint(screen, "出价不得低于低价1.0元/次");
        // Both an empty field and a lone "." count as no bid.
        for (String none : new String[]{"", "."}) {
            input.setText(none);
            tap(screen, R.id.bt_confirm_pricing);
            assertHint(screen, "推广出价不能为空！");
        }
        input.setText("1");
        tap(screen, R.id.bt_confirm_pricing);
        // The accepted bid of 1 hides the hint with INVISIBLE, and the request sends 100.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_pricing_hint).getVisibility());

        // Two requests means the load and the one accepted confirm; the rejected attempts sent
        // nothing.
        assertEquals(2, sent().size());
        assertTrue(lastSent().contains("\"pricing\":100,"));
    }

    @Test
    public void aBidTypedByHandStaysWhenTheScreenComesBack() {
        LegacyScreens.load(DATA);
        ActivityController<BidAdvertPricingActivity> controller = Robolectric.buildActivity(BidAdvertPricingActivity.class,
                BidAdvertPricingActivity.getIntent2Me(0, 101, 0)).setup();
        LegacyScreens.idle();
        ((EditText) controller.get().findViewById(R.id.et_pricing)).setText("2.5");
        // The full stop and restart makes the screen send a second request on return, yet the
        // value typed by hand is kept rather than replaced.
        controller.pause().stop().restart().start().resume();
        LegacyScreens.idle();

        assertEquals(2, sent().size());
        assertEquals("2.5", text(controller.get(), R.id.et_pricing));
    }

    @Test
    public void aRowBoundAgainToAnOptionWithoutAPriceShowsNone() {
        AdPriceEntity priced = new AdPriceEntity();
        priced.pricing_content = 150;
        BidAdPricingListAdapter adapter = new BidAdPricingListAdapter(new ArrayList<>(Arrays.asList(priced, new AdPriceEntity())),
                RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, null);
        // The row built for the priced item is reused for the item without a price, so any text
        // left over from the first binding would stay in it.
        adapter.getView(1, row, null);

        // Binding must clear the text rather than keep 150 from the earlier item.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_pricing_commen)).getText().toString());
    }

    @Test
    public void theHostsEventsReturnResubmitOrOpenThePromotion() {
        BidAdvertPricingActivity fresh = open(0, 0);
        // For a new ad (id 0), update_pricing finishes the screen and returns 150 as the price,
        // without sending another request.
        RxEvents.getInstance().post("update_pricing", new HashMap<>());
        LegacyScreens.idle();
        assertTrue(fresh.isFinishing());
        assertEquals(150, shadowOf(fresh).getResultIntent().getLongExtra("ad_pricing", 0));
        assertEquals(1, sent().size());

        BidAdvertPricingActivity existing = open(7, 0);
        RxEvents.getInstance().post("update_pricing", new HashMap<>());
        LegacyScreens.idle();
        // For an existing ad, the same event resubmits the price 150 with is_twice_ok set to 1.
        assertTrue(lastSent().contains("\"ad_id\":7,\"pricing\":150,") && lastSent().contains("\"is_twice_ok\":1,"));
        RxEvents.getInstance().post("open_ad", new HashMap<>());
        LegacyScreens.idle();
        // open_ad sends status 1 for ad 7 and then closes the screen.
        assertEquals("/ir/v1/auction/open_ad {\"ad_id\":7,\"status\":1}", lastSent());
        assertTrue(existing.isFinishing());
    }
}
