/*
 * Tests the promotion detail screen through the AdvertScreens helpers: open by data folder and
 * extras, find and tap by text, sent as the list of bodies sent to a path, and nextStarted.
 * Opening with ad_id 1001 reads the ad once and shows its rows, and each row starts its own screen
 * with the ad's ids. Pause, start and delete each ask for confirmation before sending. A missing
 * or bad id finishes the page at once. A page destroyed while its request is pending must take the
 * late answer without failing.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertEffect;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

public class PromoteDetailActivityTest extends AdvertScreens {
    /**
     * Pause and start both post here; the body differs only in status, 2 for pause and 1 for
     * start.
     */
    private static final String STATUS = "/ir/v1/auction/open_ad";

    private PromoteDetailActivity open1001() {
        return open("advert", PromoteDetailActivity.class, "ad_id", "1001");
    }

    private void assertOpens(Class<?> screen, String... extras) {
        // Consumes one started intent. extras are key, value pairs, so ("ad_id", "1001") checks
        // getStringExtra("ad_id") equals "1001"; an odd count indexes past the end.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], next.getStringExtra(extras[i]));
    }

    @Test
    public void showsTheRowsAndEachRowOpensItsPage() {
        PromoteDetailActivity activity = open1001();

        assertEquals(Arrays.asList("{\"ad_id\":1001}"), sent("/ir/v5/auction/read_click_ad"));
        // Money arrives in hundredths and is shown divided by 100. For example avg_pricing 55 is
        // shown as "0.55", as the effect extra below confirms.
        for (String text : new String[]{"0.55", "12.5", "测试供应", "90", "位置一", "0.6", "30田币", "推广中，点击暂停推广"}) {
            find(activity, text);
        }
        tap(activity, "提示条");
        assertEquals("http://localhost/hint", nextStarted().getDataString());
        tap(activity, "推广效果");
        Intent effect = nextStarted();
        assertEquals(PromoteEffectActivity.class.getName(), effect.getComponent().getClassName());
        assertEquals(1001L, effect.getLongExtra("advert_id", 0));
        // The effect is passed on unconverted: the screen shows 0.55, but the extra still holds
        // 55.
        assertEquals(55L, ((BidAdvertEffect) effect.getSerializableExtra("advert_effect")).avg_pricing);
        tap(activity, "测试供应");
        assertOpens(PromoteSelectSupplyActivity.class, "product_id", "7", "ad_id", "1001", "supply_id", "70");
        tap(activity, "优质");
        assertOpens(PublishEditAdvertActivity.class, "advert_type", "1", "ad_id", "1001", "supply_id", "70");
        // The quality and region rows both open the edit screen with advert_type 1 and the same
        // ids.
        tap(activity, "山东");
        assertOpens(PublishEditAdvertActivity.class, "advert_type", "1", "ad_id", "1001", "supply_id", "70");
        tap(activity, "30田币");
        assertOpens(PromoteSelectConsumeActivity.class, "ad_id", "1001");
        tap(activity, "咨询");
        assertEquals("tel:" + ClientConfigManager.getBidAdServicePhone(), nextStarted().getDataString());
    }

    @Test
    public void pauseAndStartAreAskedFirstThenSendTheirStatus() {
        PromoteDetailActivity activity = open1001();

        tap(activity, "推广中，点击暂停推广");
        find(activity, "确定要停止推广吗？");
        // Nothing is sent until the dialog's confirm button is tapped.
        assertTrue(sent(STATUS).isEmpty());
        tap(activity, "确认");
        assertEquals(Arrays.asList("{\"ad_id\":1001,\"status\":2}"), sent(STATUS));

        tap(activity, "已暂停，点击开始推广");
        find(activity, "确定要开始推广吗？");
        tap(activity, "取消");
        // Cancel sends nothing, so only the earlier pause request is recorded.
        assertEquals(1, sent(STATUS).size());
        tap(activity, "已暂停，点击开始推广");
        tap(activity, "确认");
        // After a confirmed start, the second status body carries status 1 and the button returns
        // to the running label.
        assertEquals("{\"ad_id\":1001,\"status\":1}", sent(STATUS).get(1));
        find(activity, "推广中，点击暂停推广");
    }

    @Test
    public void deleteIsAskedFirstThenSentAndThePageCloses() {
        PromoteDetailActivity activity = open1001();

        tap(activity, "删除推广");
        find(activity, "确定要删除推广吗？");
        assertTrue(sent("/ir/v5/auction/delete_ad").isEmpty());
        tap(activity, "确认");

        assertEquals(Arrays.asList("{\"ad_id\":1001}"), sent("/ir/v5/auction/delete_ad"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingOrBadAdIdClosesThePage() {
        // With no ad_id, or with one that is not a number, the page finishes during setup.
        assertTrue(open("advert", PromoteDetailActivity.class).isFinishing());
        assertTrue(open("advert", PromoteDetailActivity.class, "ad_id", "abc").isFinishing());
    }

    @Test
    public void aPageLeftBeforeItsDeleteOrStatusChangeIsAnsweredStaysQuiet() {
        // The page is built by hand, so the folder is set directly; the controller is needed to
        // pause, stop and destroy it.
        System.setProperty(StubServer.DIR_PROPERTY, "src/test/resources/server/advert");
        // There are three rounds: delete, pause, and null, which stands for the host's open_ad
        // event reaching onStartAd directly.
        for (String button : new String[]{"删除推广", "推广中，点击暂停推广", null}) {
            ActivityController<PromoteDetailActivity> page = Robolectric.buildActivity(PromoteDetailActivity.class,
                    new Intent(app, PromoteDetailActivity.class).putExtra("ad_id", "1001")).setup();
            idle();
            if (button == null) {
                page.get().onStartAd(new HashMap<>()); // the host's open_ad event
            } else {
                tap(page.get(), button);
                find(page.get(), "确认").performClick();
                // Running a single task sends the confirmed request but leaves its answer queued
                // until after the page is destroyed.
                shadowOf(Looper.getMainLooper()).runOneTask(); // the confirm runs and sends; its answer waits
            }
            // The answer is delivered by the following idle, after destroy, so it reaches a page
            // that is gone.
            page.pause().stop().destroy();
            idle();
        }
        // One delete and two status requests, from pause and onStartAd, show that each round sent
        // exactly once; reaching this point shows the late answers ran without throwing.
        assertEquals(1, sent("/ir/v5/auction/delete_ad").size());
        assertEquals(2, sent(STATUS).size());
    }
}
