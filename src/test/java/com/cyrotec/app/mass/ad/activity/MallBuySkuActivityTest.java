/*
 * Tests the mall order page: reading the buyer info, validating the choices, placing the order and
 * going on to payment. Each test opens the page through MallScreens with a stub data directory,
 * whose money, tcoin or other variant sets the SKU's pay type. The page is kept in the buy field
 * so that closeThePage can finish it after every test; the looping test finishes each page itself
 * before opening the next. Payment is completed from outside, either by a local ymt_pay_result
 * broadcast or by an RxEvents tcoin callback, and either one closes the page with RESULT_OK.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.MallScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.MallScreens.find;
import static com.cyrotec.app.mass.ad.activity.MallScreens.idle;
import static com.cyrotec.app.mass.ad.activity.MallScreens.nextUrl;
import static com.cyrotec.app.mass.ad.activity.MallScreens.open;
import static com.cyrotec.app.mass.ad.activity.MallScreens.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.rxbus.RxEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A 1600dp-tall screen gives the page room to lay out all its views at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallBuySkuActivityTest {
    private MallBuySkuActivity buy;

    @Before
    public void loadPlugin() {
        MallScreens.loadPlugin();
    }

    @After
    public void closeThePage() {
        // Unregisters the shared pay result receiver.
        if (buy != null) buy.finish();
    }

    private MallBuySkuActivity openBuy(String dataDir) {
        // Opens the page with spu 1 and sku 102, passed as strings.
        buy = open(MallBuySkuActivity.class, MallBuySkuActivity.getIntent2Me("1", "102"), dataDir);
        return buy;
    }

    /** The host's category picker answers the request with the product. */
    private void pick(View slot, Product product) {
        slot.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(buy).getNextStartedActivityForResult();
        // The slot opens the host's category select page by URL, and the picked Product comes back
        // in the Product extra.
        assertEquals("ymtpage://category_select?source=source_mall_select", picker.intent.getDataString());
        shadowOf(buy).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("Product", product));
    }

    private void pay() {
        buy.findViewById(R.id.ll_pay).performClick();
        // Gives the order request 100 ms of looper time to get its answer.
        idle(100);
    }

    @Test
    public void ordersWhatTheUserChoseFromTheSkuDetailAndStaysOnThePageUnpaid() {
        MallSkuDetailActivity detail = open(MallSkuDetailActivity.class, MallSkuDetailActivity.getIntent2Me(1, 102, 102), DATA);
        detail.findViewById(R.id.tv_buy_now).performClick();
        ShadowActivity.IntentForResult toBuy = shadowOf(detail).getNextStartedActivityForResult();
        // The page is opened with the intent the detail page started, so it gets the detail's spu
        // and sku.
        buy = open(MallBuySkuActivity.class, toBuy.intent, DATA);
        View page = buy.getWindow().getDecorView();

        // The buyer info request carries the spu and sku as numbers.
        assertEquals("{\"spu_id\":1,\"sku_id\":102}", sent("uc/store/info/get_buyer_info_app.json"));
        for (String text : new String[]{"月包", "369元", "原价：399元", "满减", "新用户立减30元", "30元", "送10次点击",
                "13800000000 王大明", "应付金额：369元", "实付：369元"}) {
            find(page, text);
        }

        pick(find(page, "请选择品类"), new Product(5, "苹果", "红富士"));
        pick(find(page, "+ 添加品类"), new Product(6, "梨", "酥梨"));
        // Once a category is picked the choose prompt hides; the second pick comes through the add
        // slot instead.
        assertEquals(View.GONE, buy.findViewById(R.id.tv_choose_category).getVisibility());

        buy.findViewById(R.id.view_start_time).performClick();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.view_calender_bg).getVisibility());
        // Picks day 20 of the shown month, and the 500 ms idle lets the calendar close; the
        // expected start time is built as the 20th of the current month.
        find(buy.findViewById(R.id.view_calendar), "20").performClick();
        idle(500);
        assertEquals(View.GONE, buy.findViewById(R.id.view_calender_bg).getVisibility());
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 20);
        String startTime = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        find(page, startTime);

        ((EditText) buy.findViewById(R.id.et_recommonder_mobile)).setText(" 13900000000 ");
        // Choosing T-coins changes the unit of the payable amount, while the number stays 369.
        buy.findViewById(R.id.rb_tcoin).performClick();
        find(page, "应付金额：369田币");
        buy.findViewById(R.id.cb_protocol).performClick();
        pay();

        // The price is in cents (369 becomes 36900), breeds lists the picked product ids as
        // strings in pick order, pay_type 2 follows the tcoin radio, and the recommender's mobile
        // is sent trimmed.
        assertEquals("{\"spu_id\":1,\"sku_id\":102,\"price\":36900,\"promotion_id\":7,\"name\":\"王大明\",\"start_time\":\""
                + startTime + "\",\"breeds\":[\"5\",\"6\"],\"pay_type\":2,\"recommend_mobile\":\"13900000000\"}", sent("mstore/order/place"));
        assertEquals("ymtpage://order_pay?order_id=M1&trade_type=2", nextUrl(buy));
        // After handing off to the pay page, the buy page stays open until a pay result arrives.
        assertFalse(buy.isFinishing());

        // sendBroadcastSync delivers at once, so the page's receiver has already run before the
        // asserts; resultType 1 closes the page with RESULT_OK.
        LocalBroadcastManager.getInstance(buy).sendBroadcastSync(new Intent("ymt_pay_result").putExtra("resultType", 1));
        assertTrue(buy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        // The detail page closes as well when the buy page reports RESULT_OK back to it.
        shadowOf(detail).receiveResult(toBuy.intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anOrderNeedsAPayTypeTheProtocolAndTheCategories() {
        openBuy(DATA);

        // The checks run in this order: pay type, protocol, categories; while any of them fails,
        // no order is placed.
        pay();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.rb_money).performClick();
        pay();
        assertEquals("阅读并同意《丰禾特权购买协议》后才能购买", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.cb_protocol).performClick();
        pay();
        assertEquals("请选择购买品类", ShadowToast.getTextOfLatestToast());

        assertNull(sent("mstore/order/place"));
    }

    @Test
    public void aSkusPayTypeFixesTheRadioTheOrdersPayTypeAndTheTradeType() {
        for (String payType : new String[]{"1", "2"}) {
            // Pay type 1 uses the money data and 2 the tcoin data; the SKU's type shows only its
            // own radio, and the order goes through without a radio tap, carrying that type as
            // both pay_type and the pay page's trade_type.
            openBuy(DATA + (payType.equals("1") ? "/money" : "/tcoin"));
            View money = buy.findViewById(R.id.rb_money);
            View tcoin = buy.findViewById(R.id.rb_tcoin);
            assertEquals(payType.equals("1") ? View.VISIBLE : View.GONE, money.getVisibility());
            assertEquals(payType.equals("2") ? View.VISIBLE : View.GONE, tcoin.getVisibility());

            buy.findViewById(R.id.cb_protocol).performClick();
            pay();

            assertTrue(sent("mstore/order/place").contains("\"pay_type\":" + payType));
            assertEquals("ymtpage://order_pay?order_id=M1&trade_type=" + payType, nextUrl(buy));
            // Finished before the next round, so that its pay result receiver is gone before a new
            // page registers one.
            buy.finish();
        }
    }

    @Test
    public void anOtherPayTypePaysTheWayTheUserChose() {
        // With the other data the SKU fixes no pay type, so the radio the user taps decides it.
        openBuy(DATA + "/other");
        buy.findViewById(R.id.rb_tcoin).performClick();
        buy.findViewById(R.id.cb_protocol).performClick();
        pay();

        assertTrue(sent("mstore/order/place").contains("\"pay_type\":2"));
        assertEquals("ymtpage://order_pay?order_id=M1&trade_type=2", nextUrl(buy));
    }

    @Test
    public void theTcoinCallbackJumpsAndClosesThePageOnlyWhileItIsInFront() {
        // The directory is set directly because this test builds the page itself rather than using
        // open.
        System.setProperty(StubServer.DIR_PROPERTY, DATA + "/tcoin");
        ActivityController<MallBuySkuActivity> page = Robolectric.buildActivity(MallBuySkuActivity.class,
                MallBuySkuActivity.getIntent2Me("1", "102")).setup().pause();
        buy = page.get();
        RxEvents.getInstance().post("start_do_pay_with_tcoin_callback", "ymtpage://tcoin_paid");
        assertFalse(buy.isFinishing());

        page.resume();
        // Once the page is resumed, the same callback opens its URL and closes the page with
        // RESULT_OK.
        RxEvents.getInstance().post("start_do_pay_with_tcoin_callback", "ymtpage://tcoin_paid");
        assertEquals("ymtpage://tcoin_paid", nextUrl(buy));
        assertTrue(buy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
    }
}
