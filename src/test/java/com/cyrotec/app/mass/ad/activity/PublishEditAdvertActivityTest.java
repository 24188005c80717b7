/*
 * Robolectric tests of PublishEditAdvertActivity, which publishes a new promotion or updates an
 * existing one, run through the AdvertScreens helpers against canned server answers. Tests open
 * screens and tap texts. They then check the JSON bodies sent to given paths, the toasts, and
 * which screens finished or started. Robolectric passes no result between activities, so results
 * are handed back with receiveResult, and idle runs the posted work.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.view.SuperAdvertItemView;
import com.cyrotec.app.rxbus.RxEvents;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PublishEditAdvertActivityTest extends AdvertScreens {
    private static final String UPDATE = "/ir/v1/auction/update_ad_item";

    /**
     * Opens the screen on existing promotion 9 of supply 101, which the update bodies echo back as
     * ad_id 9 and supply_id 101.
     */
    private PublishEditAdvertActivity openEdit(String advertType) {
        return open("promote", PublishEditAdvertActivity.class, "advert_type", advertType, "ad_id", "9", "supply_id", "101");
    }

    /**
     * The area label and its price field share one SuperAdvertItemView row, so the walk climbs
     * from the label to that row before looking up the field. Setting the text alone makes the
     * screen check the value, as the maximum-price toast after "4" shows with no other tap.
     */
    private static void price(PublishEditAdvertActivity activity, String area, String price) {
        View row = find(activity, area);
        while (!(row instanceof SuperAdvertItemView)) row = (View) row.getParent();
        ((EditText) row.findViewById(R.id.edt_custom_price)).setText(price);
    }

    @Test
    public void theFlowRunsFromTheCategoryToTheNewPromotionsDetail() {
        PromoteSelectProductActivity product = open("promote", PromoteSelectProductActivity.class);
        tap(product, "苹果");
        PromoteSelectConsumeActivity consume = open("promote", nextStarted(), PromoteSelectConsumeActivity.class);
        tap(consume, "每日20");
        PublishEditAdvertActivity publish = open("promote", nextStarted(), PublishEditAdvertActivity.class);
        find(publish, "选择一个苹果供应");
        tap(publish, "推广供应");
        Intent pick = nextStarted();
        PromoteSelectSupplyActivity supply = open("promote", pick, PromoteSelectSupplyActivity.class);
        tap(supply, "供应101");
        // Robolectric delivers no result between activities, so the picker's result code and
        // intent are handed to the publish screen as the answer to that start.
        shadowOf(publish).receiveResult(pick, shadowOf(supply).getResultCode(), shadowOf(supply).getResultIntent());
        idle();

        // A new promotion has no id yet, so this request carries ad_id 0.
        assertEquals(Arrays.asList("{\"supply_id\":101,\"ad_id\":0}"), sent("/ir/v5/auction/set_smart_click_ad"));
        tap(publish, "完成");
        // Finishing before agreeing only shows this toast: the publish list below holds a single
        // body, sent after the second tap.
        assertEquals("请先阅读并同意《精准推广线上服务协议》", ShadowToast.getTextOfLatestToast());
        tap(publish, "同意协议");
        tap(publish, "完成");

        // The budget picked as 每日20 goes out as 2000, a hundredfold; with no tab tapped the level
        // is 2.
        assertEquals(Arrays.asList("{\"supply_id\":101,\"level\":2,\"daily_budget\":2000,\"ad_pricings\":{},\"area_id\":[37]}"),
                sent("/ir/v5/auction/publish_ad"));
        assertTrue(product.isFinishing() && consume.isFinishing() && publish.isFinishing());
        Intent detail = nextStarted();
        assertEquals(PromoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("555", detail.getStringExtra("ad_id"));
    }

    @Test
    public void editingSendsTheLevelOfTheChosenTabAndCloses() {
        PublishEditAdvertActivity activity = openEdit("1");

        // This tab sends level 3 with type 7, where custom pricing sends level 0 with type 8.
        tap(activity, "尊享");
        tap(activity, "同意协议");
        tap(activity, "完成");

        assertEquals(1, sent(UPDATE).size());
        // The .* gaps allow other keys between the checked ones, which must still come in this
        // order; the body itself is the failure message.
        assertTrue(sent(UPDATE).get(0), sent(UPDATE).get(0).matches(
                "\\{\"ad_id\":9,\"ad_pricings\":\\{},.*\"area_id\":\\[37],.*\"level\":3,.*\"supply_id\":101,\"type\":7}"));
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void customPricesAreKeptWithinTheirBounds() {
        PublishEditAdvertActivity activity = openEdit("1");
        tap(activity, "自定义出价");
        assertEquals(Arrays.asList("{\"supply_id\":101,\"ad_id\":9}"), sent("/ir/v5/auction/set_custom_click_ad"));
        tap(activity, "同意协议");

        price(activity, "山东", "4");
        assertEquals("最高出价不能大于3.0", ShadowToast.getTextOfLatestToast());
        // A value below the minimum is not flagged while typing: 完成 reports it with the area's
        // name and sends no update.
        price(activity, "山东", "0.4");
        tap(activity, "完成");
        assertEquals("山东出价不能小于0.5", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(UPDATE).isEmpty());

        // 1.2 for 山东 is sent as ad_pricings {"37":120}: area id 37 as the key, the price times 100
        // as the value.
        price(activity, "山东", "1.2");
        tap(activity, "完成");
        assertTrue(sent(UPDATE).get(0), sent(UPDATE).get(0).matches(
                "\\{\"ad_id\":9,\"ad_pricings\":\\{\"37\":120},.*\"area_id\":\\[37],.*\"level\":0,.*\"type\":8}"));
    }

    /**
     * The xhdpi qualifier makes px_28 resolve to its dense-screen size, which the notice's text
     * size must match within half a pixel.
     */
    @Test
    @Config(qualifiers = "+xhdpi")
    public void noticesTakeTheirTextSizeOnADenseScreen() {
        PublishEditAdvertActivity activity = open("promote", PublishEditAdvertActivity.class, "product_id", "1", "daily_budget", "2000");
        activity.findViewById(R.id.rl_my_product).performClick();
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("supply_id", "101"));
        idle();

        assertEquals(activity.getResources().getDimension(R.dimen.px_28), find(activity, "按点击扣费").getTextSize(), 0.5f);
    }

    @Test
    public void aDecimalBudgetExtraStillOpensThePage() {
        // Only opening is tested: a decimal budget extra must not stop the smart click request for
        // promotion 9.
        open("promote", PublishEditAdvertActivity.class, "ad_id", "9", "supply_id", "101", "daily_budget", "20.5");

        assertEquals(Arrays.asList("{\"supply_id\":101,\"ad_id\":9}"), sent("/ir/v5/auction/set_smart_click_ad"));
    }

    @Test
    public void aFailedAnswerClosesTheProgressDialog() {
        open("none", PublishEditAdvertActivity.class, "ad_id", "9", "supply_id", "101");

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void customPricesKeepTheirCentsWhereTheLocaleWritesACommaAndStepByOne() {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so finally restores it even if this test fails, keeping
        // later tests on the original locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            PublishEditAdvertActivity activity = openEdit("1");
            tap(activity, "自定义出价");
            View row = find(activity, "山东");
            while (!(row instanceof SuperAdvertItemView)) row = (View) row.getParent();
            // One tap on add must give 0.61 with a dot and two decimals, though German formatting
            // writes a decimal comma.
            row.findViewById(R.id.iv_custom_add_price).performClick();

            assertEquals("0.61", ((EditText) row.findViewById(R.id.edt_custom_price)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theHostsOpenAdRestartsTheEditedPromotion() {
        PublishEditAdvertActivity activity = openEdit("1");

        // On this event the screen asks to reopen promotion 9 with status 1 and closes.
        RxEvents.getInstance().post("open_ad", new HashMap<String, String>());
        idle();

        // Screens left open by other tests hear the host's event too: only this promotion counts.
        List<String> restarts = new ArrayList<>(sent("/ir/v1/auction/open_ad"));
        restarts.removeIf(request -> !request.startsWith("{\"ad_id\":9,"));
        assertEquals(Arrays.asList("{\"ad_id\":9,\"status\":1}"), restarts);
        assertTrue(activity.isFinishing());
    }
}
