/*
 * Tests the SKU detail screen opened by getIntent2Me(spu, sku, third), where a non-zero third
 * argument names the SKU chosen first. The tests check the detail request body, the visible list
 * rows, the footer and the cost label. Tapping rows changes the choice and therefore the cost and
 * the route the buy button takes: the buy screen started for a result, a plain URL, or a dial. A
 * RESULT_OK from the buy screen finishes this screen with RESULT_OK. onNewIntent reloads the
 * screen for another product.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.MallScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.MallScreens.find;
import static com.cyrotec.app.mass.ad.activity.MallScreens.idle;
import static com.cyrotec.app.mass.ad.activity.MallScreens.nextUrl;
import static com.cyrotec.app.mass.ad.activity.MallScreens.open;
import static com.cyrotec.app.mass.ad.activity.MallScreens.sent;
import static com.cyrotec.app.mass.ad.activity.MallScreens.tap;
import static com.cyrotec.app.mass.ad.activity.MallScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallSkuDetailActivityTest {
    @Before
    public void loadPlugin() {
        MallScreens.loadPlugin();
    }

    private static String cost(Activity activity) {
        // Reads the cost label, which always reflects the currently chosen SKU.
        return ((TextView) activity.findViewById(R.id.tv_cost)).getText().toString();
    }

    @Test
    public void showsTheSkusAndBuysTheChosenOneForAResult() {
        MallSkuDetailActivity activity = open(MallSkuDetailActivity.class, MallSkuDetailActivity.getIntent2Me(1, 101, 0), DATA);
        View list = activity.findViewById(R.id.lv_sku_list);

        // The request sends spu_id and sku_id as numbers, while the buy intent later carries them
        // as strings ("1", "101").
        assertEquals("{\"spu_id\":1,\"sku_id\":101}", sent("uc/store/info/get_product_detail_app.json"));
        // This is the full visible text of the list in order, so any change to row layout or
        // number format, such as the grouping comma in "2,999元", breaks the assertion.
        assertEquals(Arrays.asList("精准推广", "按点击付费", "体验包", "立减30元", "99元", "原价：129元", "月包", "399元",
                "田币包", "50田币", "年包", "2,999元"), texts(list));
        find(activity.findViewById(R.id.view_mall_sku_footer_desc), "选择要推广的货品");
        assertEquals("实付：399元 或 399田币", cost(activity));

        activity.getRightBtn().performClick();
        // The right title button dials; nextUrl consumes that intent so later checks see only
        // later starts.
        assertEquals("tel:4000000000", nextUrl(activity));

        // find returns the row's text view; tap climbs to the list row and sends an item click for
        // it.
        tap(find(list, "体验包"));
        assertEquals("实付：99元", cost(activity));
        activity.findViewById(R.id.tv_buy_now).performClick();
        // The buy screen is started for a result with spu and sku as string extras; the result is
        // delivered at the end of the test.
        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MallBuySkuActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals("1", buy.intent.getStringExtra("spu_id"));
        assertEquals("101", buy.intent.getStringExtra("sku_id"));

        tap(find(list, "田币包"));
        assertEquals("实付：50田币", cost(activity));
        activity.findViewById(R.id.tv_buy_now).performClick();
        // With this SKU chosen, the same buy button opens a URL instead of the buy screen.
        assertEquals("http://localhost/buy/103", nextUrl(activity));

        // The earlier buy request's RESULT_OK arrives after a different SKU was chosen, and it
        // still finishes this screen with RESULT_OK.
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSkuBoughtByPhoneDialsInsteadOfBuying() {
        MallSkuDetailActivity activity = open(MallSkuDetailActivity.class, MallSkuDetailActivity.getIntent2Me(1, 104, 104), DATA);

        // When the first chosen SKU is 104, the buy button is GONE and the dial label shows that
        // SKU's price.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_buy_now).getVisibility());
        assertEquals("2,999元 电话咨询购买", ((TextView) activity.findViewById(R.id.tv_dial)).getText().toString());
        activity.findViewById(R.id.ll_bottom).performClick();
        assertEquals("tel:4000000000", nextUrl(activity));

        tap(find(activity.findViewById(R.id.lv_sku_list), "体验包"));
        activity.findViewById(R.id.ll_bottom).performClick();
        // After a buyable SKU is chosen, tapping the same bottom bar starts nothing, so nextUrl
        // returns null.
        assertEquals(null, nextUrl(activity));
    }

    @Test
    public void aReloadForAProductWithoutSkusOrContentKeepsNothingOfTheLastOne() {
        MallSkuDetailActivity activity = open(MallSkuDetailActivity.class, MallSkuDetailActivity.getIntent2Me(1, 101, 0), DATA);
        // The folder changes only after the first load, so the reload triggered by onNewIntent
        // reads the bare product. Its single row and empty footer prove nothing from product 1
        // stayed behind.
        System.setProperty(StubServer.DIR_PROPERTY, DATA + "/bare");
        activity.onNewIntent(MallSkuDetailActivity.getIntent2Me(2, 0, 0));
        idle(1000);

        assertEquals(Arrays.asList("空商品"), texts(activity.findViewById(R.id.lv_sku_list)));
        assertEquals(Arrays.asList(), texts(activity.findViewById(R.id.view_mall_sku_footer_desc)));
    }

    @Test
    public void theFirstSkuChosenIsTheAskedOneThenTheDefaultThenTheFirst() {
        MallSkuDetailActivity asked = open(MallSkuDetailActivity.class, MallSkuDetailActivity.getIntent2Me(1, 101, 103), DATA);
        // The asked SKU 103 wins over the data's default. With 0 the default (399) is chosen, and
        // the "/first" data, which differs here, falls back to the first row (99).
        assertEquals("实付：50田币", cost(asked));

        MallSkuDetailActivity byDefault = open(MallSkuDetailActivity.class, MallSkuDetailActivity.getIntent2Me(1, 101, 0), DATA);
        assertEquals("实付：399元 或 399田币", cost(byDefault));

        MallSkuDetailActivity first = open(MallSkuDetailActivity.class, MallSkuDetailActivity.getIntent2Me(1, 101, 0), DATA + "/first");
        assertEquals("实付：99元", cost(first));
    }
}
