/*
 * Tests the mall home page, a RecyclerView of cards built from the app_store_main answer. Each
 * test opens the page with no intent through MallScreens, then checks the first request, the
 * title, the cards' texts and order, and that tapping each card element opens its URL. The banner
 * and broadcast cards run on timers, so their test advances the looper in small steps and reads
 * the banner position relative to where it was after opening, not as a fixed value.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.MallScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.MallScreens.find;
import static com.cyrotec.app.mass.ad.activity.MallScreens.idle;
import static com.cyrotec.app.mass.ad.activity.MallScreens.nextUrl;
import static com.cyrotec.app.mass.ad.activity.MallScreens.open;
import static com.cyrotec.app.mass.ad.activity.MallScreens.tap;
import static com.cyrotec.app.mass.ad.activity.MallScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.view.MallBroadcastView;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView only lays out the children that fit, so the tall screen is what puts all eight
 * cards in getChildCount for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallMainActivityTest {
    @Before
    public void loadPlugin() {
        MallScreens.loadPlugin();
    }

    @Test
    public void showsTheCardsAndEachTapJumpsToItsUrl() {
        MallMainActivity activity = open(MallMainActivity.class, null, DATA);
        View list = activity.findViewById(R.id.rv_mall_list);

        assertEquals("uc/store/info/app_store_main", StubServer.requests().get(0)[0]);
        // The first visible text on the page is the title.
        assertEquals("商城", texts(activity.getWindow().getDecorView()).get(0));
        // Only containment is checked here; the order of the cards is checked by the next test.
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("说明", "当天生效", "按品类", "¥50起", "苹果",
                "张先生开通了会员", "特惠", "体验包", "¥99", "8折", "会员服务", "实名认证", "免费", "行情", "周报", "推荐", "精准推广")));

        tap(find(list, "当天生效"));
        assertEquals("http://localhost/desc", nextUrl(activity));
        tap(find(list, "苹果"));
        assertEquals("http://localhost/apple", nextUrl(activity));
        tap(find(list, "体验包"));
        assertEquals("http://localhost/sku/1", nextUrl(activity));
        tap(find(list, "更多"));
        assertEquals("http://localhost/spu", nextUrl(activity));
        tap(find(list, "周报"));
        assertEquals("http://localhost/hq/1", nextUrl(activity));
        tap(find(list, "精准推广"));
        assertEquals("http://localhost/ad", nextUrl(activity));
        tap(find(list, "张先生开通了会员"));
        assertEquals("http://localhost/news/1", nextUrl(activity));
        tap(activity.findViewById(R.id.iv_mall_suspended));
        assertEquals("http://localhost/suspended", nextUrl(activity));
        // The title bar's right button goes to the privileges weex page.
        activity.getRightBtn().performClick();
        assertEquals("ymtpage://weex?page_name=my_privileges", nextUrl(activity));
    }

    @Test
    public void theCardsFollowTheirIndexNotTheirKind() {
        MallMainActivity activity = open(MallMainActivity.class, null, DATA);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_mall_list);

        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // The banner and broadcast cards are named by their view class, and the other cards by
            // their first visible text.
            cards.add(card instanceof FancyCoverFlow ? "banner" : card instanceof MallBroadcastView ? "broadcast" : texts(card).get(0));
        }
        // The expected order is the index order from the data, which differs from an order grouped
        // by card kind.
        assertEquals(java.util.Arrays.asList("说明", "按品类", "banner", "broadcast", "特惠", "会员服务", "行情", "推荐"), cards);
    }

    @Test
    public void theBannerAndTheBroadcastMoveOnByThemselves() {
        MallMainActivity activity = open(MallMainActivity.class, null, DATA);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_mall_list);
        // Child 2 is the banner, given the order checked above; these child indexes hold only
        // while every card fits on screen.
        FancyCoverFlow banner = (FancyCoverFlow) list.getChildAt(2);

        // The banner starts on the first of its two entries; how far it has moved since depends on
        // how long the opening took (a list's smooth scroll may run the clock on).
        int shown = banner.getSelectedItemPosition();
        // The cover flow's position runs past its two entries, and position % 2 picks the entry,
        // so the URL ends in shown % 2 + 1; for example, position 4 gives banner/1.
        assertTrue(shown >= 2);
        banner.getSelectedView().performClick();
        assertEquals("http://localhost/banner/" + (shown % 2 + 1), nextUrl(activity));

        // The broadcast line swaps its text every 2 s, the banner moves every 3 s.
        Set<String> said = new HashSet<>();
        // Twelve steps of 250 ms cover 3 s: the broadcast swaps once, at 2 s, so both texts are
        // seen, and the banner moves exactly once, at 3 s.
        for (int i = 0; i < 12; i++) {
            idle(250);
            said.add(((TextView) list.getChildAt(3).findViewById(R.id.tv_mall_broadcast_text)).getText().toString());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("张先生开通了会员", "李女士买了推广")), said);
        assertEquals(shown + 1, banner.getSelectedItemPosition());
        banner.getSelectedView().performClick();
        assertEquals("http://localhost/banner/" + ((shown + 1) % 2 + 1), nextUrl(activity));

        // A later update with no items hides the line and stops it.
        MallBroadcastView broadcast = (MallBroadcastView) list.getChildAt(3);
        broadcast.update(null);
        // Three seconds is longer than a broadcast period, so a timer still running would have had
        // time to act.
        idle(3000);
        assertEquals(View.GONE, broadcast.getVisibility());
    }

    @Test
    public void anEmptyBroadcastStaysStillAndASecureIconShows() {
        MallMainActivity activity = open(MallMainActivity.class, null, DATA + "/bare");
        // Idling for 3 s gives any timer time to fire, while the first card, the empty broadcast
        // here, must stay GONE.
        idle(3000);

        assertEquals(View.GONE, ((RecyclerView) activity.findViewById(R.id.rv_mall_list)).getChildAt(0).getVisibility());
        // With the bare data, the suggested spu icon shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_mall_suggest_spu_icon).getVisibility());
    }
}
