/*
 * Robolectric tests of SelectAdProductListActivity, driven by the LegacyScreens helpers and answer
 * sets. They check the marked current product and the returned pick, paging by scrolling to the
 * end, pull-to-refresh, a failing refresh and the empty view. swipe and restTwiceAtTheEnd feed
 * real touch events and scroll-state changes, so the screen's own listeners decide what to load.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.LegacyScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.find;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.sent;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectAdProductListActivityTest {
    /**
     * The answer set is loaded before the screen opens, so its very first request already reads
     * from it.
     */
    private static SelectAdProductListActivity open(String serverDir, long adId, long supplyId) {
        LegacyScreens.load(serverDir);
        return LegacyScreens.open(SelectAdProductListActivity.class, SelectAdProductListActivity.getIntent2Me(adId, supplyId));
    }

    /**
     * Returns the resource id the row's check mark drawable was made from, so tests compare it
     * with the checked and unchecked drawables.
     */
    private static int mark(Activity screen, String product) {
        View row = (View) find(screen, product).getParent().getParent();
        return shadowOf(((ImageView) row.findViewById(R.id.iv_checked)).getDrawable()).getCreatedFromResId();
    }

    /** A finger drawn over the view from fromY to toY and lifted. */
    static void swipe(View view, float fromY, float toY) {
        // Down at the horizontal middle, then ten moves 20 ms apart, each a further tenth of the
        // way, then up at 220 ms. From 900 to 100 the moves land at 820, 740 and so on down to
        // 100.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
        LegacyScreens.idle();
    }

    /** The list comes to rest at its end twice before the answer to the first rest arrives. */
    static void restTwiceAtTheEnd(RecyclerView list) throws Exception {
        int before = sent().size();
        // A scroll this large reaches the end whatever the list's height.
        list.scrollBy(0, 100000);
        // dispatchOnScrollStateChanged is not public, so reflection reports the idle state twice
        // without a real fling.
        Method rest = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        rest.setAccessible(true);
        rest.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        rest.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        LegacyScreens.idle();
        // Exactly one new request: the second rest must not load again while the first page is
        // still pending.
        assertEquals(before + 1, sent().size());
    }

    @Test
    public void marksTheCurrentProductAndReturnsThePickForANewPromotion() {
        // Opened for supply 103, whose product 土鸡蛋 is marked; picking 砂糖橘 returns supply 102.
        SelectAdProductListActivity screen = open(DATA, 0, 103);
        assertEquals(R.drawable.check_bok_checked_ovial, mark(screen, "土鸡蛋"));
        assertEquals(R.drawable.check_bok_uncheck_ovial, mark(screen, "砂糖橘"));

        tap(find(screen, "砂糖橘"));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(102, ((AdProductEntity) shadowOf(screen).getResultIntent().getSerializableExtra("result_data_product")).supply_id);
        // Only the first page was requested; picking sends nothing.
        assertEquals(Arrays.asList("/ir/v1/auction/select_product_list {\"offset\":0,\"page_size\":10}"), sent());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAPullReloadsTheFirst() throws Exception {
        SelectAdProductListActivity screen = open(DATA, 0, 103);
        SwipeRefreshLayout pull = screen.findViewById(R.id.swipe_refresh_layout);
        View list = screen.findViewById(R.id.rv_products);
        // Two upward swipes over most of the height reach the end and load the page at offset 10.
        for (int i = 0; i < 2; i++) swipe(pull, pull.getHeight() * 0.9f, pull.getHeight() * 0.1f);
        assertEquals("/ir/v1/auction/select_product_list {\"offset\":10,\"page_size\":10}", sent().get(1));

        // Pulls down until the list is at its top, at most ten times, since only a pull from the
        // top starts a refresh.
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) swipe(pull, pull.getHeight() * 0.1f, pull.getHeight() * 0.9f);
        swipe(pull, pull.getHeight() * 0.1f, pull.getHeight() * 0.9f);
        assertTrue(pull.isRefreshing());
        // Robolectric runs no view animation: end the spinner's, which hands the pull to the screen.
        View spinner = pull.getChildAt(1);
        spinner.getClass().getMethod("onAnimationEnd").invoke(spinner);
        LegacyScreens.idle();

        // The refresh asks for the first page again.
        assertEquals("/ir/v1/auction/select_product_list {\"offset\":0,\"page_size\":10}", LegacyScreens.lastSent());
        assertFalse(pull.isRefreshing());
        // Both pages held the answer's ten supplies: each is listed once now.
        assertEquals(10, screen.products.size());

        // Later requests read the none answers, so this refresh fails; the spinner must still
        // stop, and paging must still load once per rest.
        System.setProperty(StubServer.DIR_PROPERTY, DATA + "/none");
        swipe(pull, pull.getHeight() * 0.1f, pull.getHeight() * 0.9f);
        spinner.getClass().getMethod("onAnimationEnd").invoke(spinner);
        LegacyScreens.idle();
        assertFalse(pull.isRefreshing());
        restTwiceAtTheEnd((RecyclerView) list);
    }

    @Test
    public void anEmptyListShowsTheEmptyViewThatLeadsToOtherProducts() {
        // Ids 0 with the empty answers show the empty view; its link opens the other-products
        // address from ClientConfigManager.
        SelectAdProductListActivity screen = open(DATA + "/empty", 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_empty).getVisibility());

        tap(find(screen, "看看其他品类"));

        assertEquals(Intent.ACTION_VIEW + " " + ClientConfigManager.getInstance().getBidAdOtherProduct(), LegacyScreens.wentTo(screen));
    }
}
