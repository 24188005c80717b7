/*
 * Drives AdvertListActivity against stub server data in the "advert" directory, using the open,
 * tap, find and sent helpers inherited from AdvertScreens. The tests check the first page request,
 * where each tap leads, paging when the list is scrolled to its end, how a failed pull-to-refresh
 * ends, and the redirect for a signed-out user. The bodies returned by sent are matched as exact
 * JSON strings, so key order matters.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.manager.PhoneNumberManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class AdvertListActivityTest extends AdvertScreens {
    private static final String LIST = "/ir/v3/auction/list_click_ad";

    @Test
    public void showsThePromotionsAndEachTapGoesWhereItSays() {
        AdvertListActivity activity = open("advert", AdvertListActivity.class, "page_index", "0");

        // The first load asks for offset 0 with a page size of 10.
        assertEquals(Arrays.asList("{\"offset\":0,\"page_size\":10}"), sent(LIST));
        find(activity, "余额 88");
        find(activity, "余额不足");
        find(activity, "出价偏低");
        tap(activity, "供应1");
        // nextStarted returns the next intent the activity launched, so each tap has to be checked
        // before the following tap.
        Intent detail = nextStarted();
        assertEquals(PromoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ad_id"));

        tap(activity, "重启推广");
        // After "重启推广" the screen sends open_ad for ad 2 with status 1, and that row drops both
        // its stopped label and its restart button.
        assertEquals(Arrays.asList("{\"ad_id\":2,\"status\":1}"), sent("/ir/v1/auction/open_ad"));
        assertFalse(shows(activity, "已停止"));
        assertFalse(shows(activity, "重启推广"));

        tap(activity, "出价偏低");
        assertEquals("http://localhost/hint/1", nextStarted().getDataString());
        tap(activity, "去充值");
        assertEquals("http://localhost/charge", nextStarted().getDataString());
        tap(activity, "添加推广");
        assertEquals(PromoteSelectProductActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(activity, "标王推广");
        // The tab switch is checked by the "bidding_ad_list" text appearing in the view.
        find(activity, "bidding_ad_list");
    }

    @Test
    @Config(qualifiers = "h480dp")
    public void scrollingToTheEndAsksForThePageAfterTheRowsLoaded() {
        AdvertListActivity activity = open("advert", AdvertListActivity.class, "page_index", "0");
        RecyclerView list = activity.findViewById(R.id.lv_my_bid_ad);

        // The first scroll down turns the loading footer on; the next one brings it fully in view.
        list.smoothScrollBy(0, 100000);
        idle();
        list.smoothScrollBy(0, 100000);
        idle();

        // The second request starts at offset 10, which is the offset 0 of the first page plus the
        // 10 rows it loaded.
        assertEquals(Arrays.asList("{\"offset\":0,\"page_size\":10}", "{\"offset\":10,\"page_size\":10}"), sent(LIST));
    }

    @Test
    public void aFailedPullStopsItsSpinner() {
        AdvertListActivity activity = open("advert", AdvertListActivity.class, "page_index", "0");
        SwipeRefreshLayout pull = activity.findViewById(R.id.swipe_refresh_layout);

        // Pointing the stub server at the "none" directory before the refresh makes the refresh
        // request fail while the first load has already succeeded.
        System.setProperty(StubServer.DIR_PROPERTY, "src/test/resources/server/none");
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        idle();

        // Two requests means the first load plus the failed refresh, and the spinner must still be
        // turned off.
        assertEquals(2, sent(LIST).size());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aSignedOutUserIsSentToSignIn() {
        PhoneNumberManager.setLoggedIn(false);
        open("advert", AdvertListActivity.class, "page_index", "0");

        assertEquals(PhoneNumberManager.LOGIN_URL, nextStarted().getDataString());
        // The login redirect happens before any list request is sent.
        assertTrue(sent(LIST).isEmpty());
    }
}
