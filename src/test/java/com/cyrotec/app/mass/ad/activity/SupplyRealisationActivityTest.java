/*
 * Robolectric tests of SupplyRealisationActivity, whose buy request takes a supply, a location and
 * a duration, run against the realise answer sets. Without a supply id it loads with the v6
 * request, and with one it uses the v7 request. A duration or location choice updates the price,
 * and the buy request then opens the pay page. The static helpers here are shared with
 * RealisationSelectSupplyActivityTest.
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
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.rxbus.RxEvents;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SupplyRealisationActivityTest extends AdvertScreens {
    /** Under src/test/resources/server. */
    static final String DATA = "realise";
    /**
     * Five 0s and an empty string fill the other intent fields; with an empty supply id the answer
     * supplies it, as the 1001 in the buy request shows.
     */
    private SupplyRealisationActivity open(String supplyId, String serverDir) {
        return open(serverDir, SupplyRealisationActivity.getIntent2me("0", "0", "0", "0", "0", "", supplyId), SupplyRealisationActivity.class);
    }

    static TextView shown(Activity activity, String text) {
        // Searches the whole window and throws with the missing text, so a failure names it.
        TextView view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("not shown: " + text);
        return view;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Requests are recorded as path and body pairs; the latest must be to the given path, and its
     * body is parsed as JSON.
     */
    static JsonObject lastRequest(String path) {
        List<String[]> requests = StubServer.requests();
        String[] last = requests.get(requests.size() - 1);
        assertEquals(path, last[0]);
        return JsonParser.parseString(last[1]).getAsJsonObject();
    }

    static String nextUrl(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getAction() + " " + next.getData();
    }

    private static boolean checked(TextView cellText) {
        // A cell's check mark is a sibling of its text under the same parent.
        return ((View) cellText.getParent()).findViewById(R.id.iv_checked).getVisibility() == View.VISIBLE;
    }

    @Test
    public void buysTheChosenDurationAndJumpsToThePayPage() {
        SupplyRealisationActivity activity = open("", DATA);

        assertEquals("/ir/v6/hot_recommend_hp", StubServer.requests().get(0)[0]);
        shown(activity, "供应A");
        shown(activity, "置顶位T");
        assertEquals("¥28.0", text(activity, R.id.tv_sku_price));
        // 7天 is chosen first at ¥28.0; choosing 30天 moves the mark there and the price to ¥90.0.
        assertTrue(checked(shown(activity, "7天")));
        ((View) shown(activity, "30天").getParent()).performClick();
        idle();
        assertEquals("¥90.0", text(activity, R.id.tv_sku_price));
        assertTrue(checked(shown(activity, "30天")));
        assertFalse(checked(shown(activity, "7天")));

        shown(activity, "去支付").performClick();
        idle();

        JsonObject buy = lastRequest("/ir/v6/buy_hot_recommend");
        assertEquals(1001, buy.get("supply_id").getAsLong());
        // sku_info carries the chosen 30天 duration, id 3 in the realise answers.
        assertEquals(3, buy.getAsJsonObject("sku_info").get("id").getAsLong());
        assertEquals(11, buy.getAsJsonObject("spu_info").get("id").getAsLong());
        assertEquals(Intent.ACTION_VIEW + " http://localhost/pay/1", nextUrl(activity));
        // The button stays disabled after a buy until the pay popup is dismissed or the buy fails,
        // as the later tests show.
        assertFalse(activity.findViewById(R.id.tv_confirm_buy).isEnabled());
    }

    @Test
    public void thePayPopupsDismissalEnablesBuyingAgainAndTheTcoinCallbackClosesWithOk() {
        SupplyRealisationActivity activity = open("", DATA);
        shown(activity, "去支付").performClick();
        idle();

        // The pay popup's dismissal arrives on the RxEvents bus and re-enables buying without
        // closing the screen.
        RxEvents.getInstance().post("pay_popup_dismiss", new Object());
        idle();
        assertTrue(activity.findViewById(R.id.tv_confirm_buy).isEnabled());
        assertFalse(activity.isFinishing());

        // No idle runs before the checks, so this callback sets RESULT_OK and finishes during the
        // post itself.
        RxEvents.getInstance().post("start_do_pay_with_tcoin_callback", "paid");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aKnownSupplyOpensTheLocationsAndALocationBringsItsDurationsAndSearchFields() {
        SupplyRealisationActivity activity = open("1001", DATA);

        // A given supply id goes straight to v7 with that id.
        JsonObject load = lastRequest("/ir/v7/hot_recommend_hp");
        assertEquals(1001, load.get("supply_id").getAsLong());
        assertEquals("确认", text(activity, R.id.tv_confirm_buy));
        // 位置二 is preselected at ¥120.0; switching to 位置一 shows ¥15.0 and drops the 30天 duration.
        assertTrue(checked(shown(activity, "位置二")));
        assertEquals("¥120.0", text(activity, R.id.tv_sku_price));

        ((View) shown(activity, "位置一").getParent()).performClick();
        idle();
        assertEquals("¥15.0", text(activity, R.id.tv_sku_price));
        assertNull(find(activity.getWindow().getDecorView(), "30天"));
        shown(activity, "确认").performClick();
        idle();

        // The buy takes its search fields from the chosen location: keyword k1, search_cid1 1 and
        // search_location_id 5, with sku 1.
        JsonObject buy = lastRequest("/ir/v6/buy_hot_recommend");
        assertEquals("k1", buy.get("keyword").getAsString());
        assertEquals(1, buy.get("search_cid1").getAsLong());
        assertEquals(5, buy.get("search_location_id").getAsLong());
        assertEquals(1, buy.getAsJsonObject("sku_info").get("id").getAsLong());
        assertEquals(11, buy.getAsJsonObject("spu_info").get("id").getAsLong());
    }

    @Test
    public void changingTheSupplyGoesThroughThePickerAndReloadsWithThePickedOne() {
        SupplyRealisationActivity activity = open("1001", DATA);

        shown(activity, "更换供应").performClick();
        // The picker is started for a result, with this screen's request code and the current
        // supply id.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SupplyRealisationActivity.REQUEST_CODE_CHANGE_SUPPLY, request.requestCode);
        assertEquals("1001", request.intent.getStringExtra("supply_id"));
        RealisationSelectSupplyActivity picker = open(DATA, request.intent, RealisationSelectSupplyActivity.class);
        ((View) shown(picker, "供应B").getParent().getParent()).performClick();
        assertTrue(picker.isFinishing());

        // Handing the picker's result back reloads with supply 1002 and retitles the screen, with
        // no idle needed.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("供应B", text(activity, R.id.tv_supply_title));
        assertEquals(1002, lastRequest("/ir/v7/hot_recommend_hp").get("supply_id").getAsLong());
    }

    @Test
    public void anOlderAnswerWithAHintTurnsToV7WhoseEmptyStateLinksToMySupplies() {
        SupplyRealisationActivity activity = open("", DATA + "/empty");

        // The v6 answer in the empty set carries a hint that sends a second, v7 request, whose
        // empty list shows the empty state.
        assertEquals("/ir/v6/hot_recommend_hp", StubServer.requests().get(0)[0]);
        assertEquals("/ir/v7/hot_recommend_hp", StubServer.requests().get(1)[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("您目前还没有供应在架", text(activity, R.id.tv_empty_hint));
        // The progress dialog is hidden once loading ends, even when the list is empty.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.tv_empty_publish).performClick();
        assertEquals(Intent.ACTION_VIEW + " my_supplies", nextUrl(activity));
    }

    @Test
    public void aStatusErrorClosesTheProgressDialog() {
        open("", DATA + "/error");

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedOrRefusedBuyRequestEnablesTheButtonAgain() {
        SupplyRealisationActivity activity = open("", DATA);
        for (String answer : new String[]{"/none", "/error"}) {
            // DIR_PROPERTY takes the path from the project root, unlike the directory names passed
            // to open. It changes the answers for the later requests of the same screen.
            System.setProperty(StubServer.DIR_PROPERTY, "src/test/resources/server/" + DATA + answer);

            shown(activity, "去支付").performClick();
            idle();

            // none gives no answer and error a refused one; either way buying is possible again
            // and no pay page opens.
            assertTrue(activity.findViewById(R.id.tv_confirm_buy).isEnabled());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
