/*
 * Walks the batch promotion flow against the "batch" stub data: choosing locations, smart or
 * custom pricing, the publish request and the success screen. Each test opens one screen directly
 * with the extras that the previous step would pass, then checks the request the screen sent
 * through lastRequest ("path body") and the intent it launched next. Pricing screens send a load
 * request when they open, so a count of 1 after a rejected publish means the publish request was
 * never sent. Prices and budgets entered in yuan reach the server multiplied by 100.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** Flow B: locations, smart or custom pricing, batch publish, success screen. */
public class BatchPublishFlowTest extends AdvertScreens {
    /**
     * The toast shown whenever publish is pressed while the protocol box is unchecked.
     */
    private static final String PROTOCOL_TOAST = "请先阅读并同意《精准推广线上服务协议》";

    private <T extends Activity> T open(Class<T> screen, String... extras) {
        return open("batch", screen, extras);
    }

    /** The row (the view item's root) that holds the text. */
    private static void clickRow(Activity activity, String text) {
        View view = find(activity, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static String lastRequest() {
        List<String[]> requests = StubServer.requests();
        // This is the last recorded request, so an empty record makes it throw.
        String[] last = requests.get(requests.size() - 1);
        return last[0] + " " + last[1];
    }

    private PublishAdSmartPricingActivity openSmartPricing() {
        return open(PublishAdSmartPricingActivity.class, "product_name", "苹果", "supply_ids", "[11,12]",
                "promotion_location_ids", "[1,0,0]");
    }

    private NewMemberCustomPricingActivity openCustomPricing() {
        return open(NewMemberCustomPricingActivity.class, "product_name", "苹果", "supply_ids", "[11,12]",
                "ad_id", "0", "promotion_location_ids", "[1,0,2]");
    }

    @Test
    public void locationsToggleAndNextOpensSmartPricingWithTheChosenOnes() {
        PromoteSelectPromotionActivity activity = open(PromoteSelectPromotionActivity.class, "product_name", "苹果", "supplies", "[11,12]");
        View next = activity.findViewById(R.id.tv_next);

        assertEquals("/ir/v4/auction/select_promotion_location {}", lastRequest());
        find(activity, "您要推广的品类是：苹果(共2个供应）");
        // Next is visible while at least one location is checked.
        assertEquals(View.VISIBLE, next.getVisibility()); // the default location is checked
        clickRow(activity, "搜索结果页");
        // Unchecking the only checked location hides Next.
        assertEquals(View.GONE, next.getVisibility());
        clickRow(activity, "首页推荐");
        assertEquals(View.VISIBLE, next.getVisibility());

        // "行情页" opens a link instead of toggling a location, so it leaves the selection as it was.
        clickRow(activity, "行情页");
        Intent jump = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " http://localhost/member", jump.getAction() + " " + jump.getData());

        next.performClick();
        Intent smart = nextStarted();
        assertEquals(PublishAdSmartPricingActivity.class.getName(), smart.getComponent().getClassName());
        assertEquals("[11,12]", smart.getStringExtra("supply_ids"));
        // The ids passed on are the asserted array, as left by the clicks above.
        assertEquals("[0,2,0]", smart.getStringExtra("promotion_location_ids"));
        assertEquals("苹果", smart.getStringExtra("product_name"));
    }

    @Test
    public void noSuppliesClosesTheLocationPage() {
        PromoteSelectPromotionActivity activity = open(PromoteSelectPromotionActivity.class, "product_name", "苹果", "supplies", "[]");

        assertEquals("推广的供应不能为空", ShadowToast.getTextOfLatestToast());
        // An empty supplies array closes the page with a toast before any request is sent.
        assertTrue(activity.isFinishing());
        assertTrue(StubServer.requests().isEmpty());
    }

    @Test
    public void smartPricingPublishesTheChosenLevelThenClosesTheFlowAndOpensSuccess() {
        // The location page stays open under the pricing screen so the test can check that
        // publishing also finishes it.
        PromoteSelectPromotionActivity locations = open(PromoteSelectPromotionActivity.class, "product_name", "苹果", "supplies", "[11,12]");
        PublishAdSmartPricingActivity activity = openSmartPricing();

        // Only the first supply id, 11, is sent, and sku_num is 2 because two supplies were
        // passed.
        assertEquals("/ir/v4/auction/set_smart_click_ad {\"supply_id\":11,\"ids\":[1,0,0],\"sku_num\":2}", lastRequest());
        find(activity, "按点击扣费");
        assertTrue(((RadioButton) find(activity, "明显")).isChecked());
        find(activity, "搜索明显");
        find(activity, "预算50");
        find(activity, "小试").performClick();
        find(activity, "搜索小试");
        // The level "小试" has no budget or extra lines, so switching to it must remove the ones
        // shown for "明显".
        assertFalse(shows(activity, "预算50") || shows(activity, "浏览多"));
        find(activity, "明显").performClick();
        find(activity, "预算50"); // a later level with the lines shows them again
        find(activity, "浏览多");
        find(activity, "小试").performClick();

        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        activity.findViewById(R.id.bt_confirm_publish).performClick();
        idle();

        // After the last choice, "小试", the publish request carries level 10 and daily_budget 0.
        assertEquals("/ir/v4/auction/batch_publish_ad {\"supply_ids\":[11,12],\"ids\":[1,0,0],\"level\":10,\"daily_budget\":0}", lastRequest());
        assertTrue(activity.isFinishing());
        assertTrue(locations.isFinishing());
        assertSuccessOpened();
    }

    @Test
    public void theTriangleStaysUnderTheLastOfThreeLevelsAndNoLevelsOpenThePage() {
        PublishAdSmartPricingActivity activity = openSmartPricing();
        find(activity, "全力").performClick();
        // Each of the three levels gets one third of the screen width left after two px_48
        // margins.
        float slot = (DisplayUtil.getScreenWidth() - 2 * DisplayUtil.getDimenPx(R.dimen.px_48)) / 3f;
        // For the third level the triangle sits 2.5 slots in, the middle of the last slot, plus
        // the px_23 offset. With a 900px content width, for example, the slot is 300px and the
        // offset is 750px plus px_23.
        assertEquals(DisplayUtil.getDimenPx(R.dimen.px_23) + slot * 2.5f, activity.findViewById(R.id.view_triangle).getX(), 0.01f);

        // The "batch/empty" data has no levels, yet the page still opens and leaves publish
        // enabled.
        activity = open("batch/empty", PublishAdSmartPricingActivity.class, "supply_ids", "[11]", "promotion_location_ids", "[1]");
        find(activity, "按点击扣费");
        assertTrue(activity.findViewById(R.id.bt_confirm_publish).isEnabled());
    }

    private void assertSuccessOpened() {
        Intent success = nextStarted();
        assertEquals(PublishAdSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("http://localhost/banner.png", success.getStringExtra("pic_url"));
        assertEquals("http://localhost/more", success.getStringExtra("target_url"));
        // Only the CLEAR_TOP bit is checked, since other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, success.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void smartPricingWithoutTheProtocolTickedSendsNothing() {
        PublishAdSmartPricingActivity activity = openSmartPricing();

        activity.findViewById(R.id.bt_confirm_publish).performClick();

        assertEquals(PROTOCOL_TOAST, ShadowToast.getTextOfLatestToast());
        // The only recorded request is the load made when the screen opened.
        assertEquals(1, StubServer.requests().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theCustomPriceLinkOpensCustomPricingForTheSameSuppliesAndLocations() {
        PublishAdSmartPricingActivity activity = openSmartPricing();

        find(activity, "自定义出价").performClick();

        Intent custom = nextStarted();
        assertEquals(NewMemberCustomPricingActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("[11,12]", custom.getStringExtra("supply_ids"));
        assertEquals("0", custom.getStringExtra("ad_id"));
        assertEquals("[1,0,0]", custom.getStringExtra("promotion_location_ids"));
        assertEquals("苹果", custom.getStringExtra("product_name"));
        // The smart pricing screen stays open under the custom pricing screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void customPricingPublishesEachAreasPriceAndTheDailyBudget() {
        NewMemberCustomPricingActivity activity = openCustomPricing();

        // On load, custom pricing sends the first supply, the ad id and the location ids.
        assertEquals("/ir/v4/auction/set_custom_click_ad {\"supply_id\":11,\"ad_id\":0,\"ids\":[1,0,2]}", lastRequest());
        find(activity, "出价范围：0.20~5.00");
        find(activity, "0.80元/次");
        find(activity, "30~60次");
        find(activity, "出价越高越靠前");
        ((EditText) find(activity, "0.60")).setText("1.25");
        EditText budget = activity.findViewById(R.id.edt_daily_budget);
        assertEquals("50", budget.getText().toString());
        budget.setText("80");
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        activity.findViewById(R.id.bt_confirm_publish).performClick();
        idle();

        assertEquals("/ir/v4/auction/batch_publish_ad {\"supply_ids\":[11,12],\"ids\":[1,0,2],\"level\":0,"
                + "\"daily_budget\":8000,\"ad_pricings\":{\"1\":125,\"2\":45,\"4\":45}}", lastRequest());
        assertTrue(activity.isFinishing());
        assertSuccessOpened();
    }

    @Test
    public void customPricesAndBudgetMustKeepTheirBounds() {
        NewMemberCustomPricingActivity activity = openCustomPricing();
        View publish = activity.findViewById(R.id.bt_confirm_publish);
        EditText price = (EditText) find(activity, "0.60");
        EditText budget = activity.findViewById(R.id.edt_daily_budget);

        publish.performClick();
        assertEquals(PROTOCOL_TOAST, ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        price.setText("5.01");
        publish.performClick();
        // 5.01 is just above the displayed range of 0.20 to 5.00, and 0.19 just below it.
        assertEquals("搜索出价不能大于5.0", ShadowToast.getTextOfLatestToast());
        price.setText("0.19");
        publish.performClick();
        assertEquals("搜索出价不能小于0.2", ShadowToast.getTextOfLatestToast());
        price.setText("0.20");
        budget.setText("19");
        publish.performClick();
        // A budget of 19 is rejected and the boundary value of 20 passes, so the count rises from
        // the single load request to 2.
        assertEquals("最少 20 田币", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.requests().size());

        budget.setText("20");
        publish.performClick();
        assertEquals(2, StubServer.requests().size());
    }

    @Test
    public void customPricesPublishWhereTheLocaleWritesACommaForTheDot() {
        Locale locale = Locale.getDefault();
        // In this locale a comma is the decimal separator, so the shown price must still be read
        // as 0.60 and sent as 60.
        Locale.setDefault(Locale.GERMANY);
        try {
            NewMemberCustomPricingActivity activity = openCustomPricing();
            ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
            activity.findViewById(R.id.bt_confirm_publish).performClick();

            assertTrue(lastRequest(), lastRequest().contains("\"ad_pricings\":{\"1\":60,\"2\":45,\"4\":45}"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void successBannerJumpsAndCheckAdOpensThePromotionList() {
        PublishAdSuccessActivity activity = open(PublishAdSuccessActivity.class, "pic_url", "http://localhost/banner.png", "target_url", "http://localhost/more");

        activity.findViewById(R.id.iv_banner).performClick();
        Intent jump = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " http://localhost/more", jump.getAction() + " " + jump.getData());

        find(activity, "查看推广").performClick();
        Intent list = nextStarted();
        assertEquals(AdvertListActivity.class.getName(), list.getComponent().getClassName());
        // Exactly SINGLE_TOP is set on the list intent, with no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, list.getFlags());
        assertTrue(activity.isFinishing());
    }
}
