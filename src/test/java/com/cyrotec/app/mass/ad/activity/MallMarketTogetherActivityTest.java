/*
 * Checks the market page, which uses the home page's card list but loads it from
 * app_store_hq.json, has its own title and hides the suspended icon; tapping a card item or its
 * more link opens that element's URL.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.MallScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.MallScreens.find;
import static com.cyrotec.app.mass.ad.activity.MallScreens.nextUrl;
import static com.cyrotec.app.mass.ad.activity.MallScreens.open;
import static com.cyrotec.app.mass.ad.activity.MallScreens.tap;
import static com.cyrotec.app.mass.ad.activity.MallScreens.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallMarketTogetherActivityTest {
    @Before
    public void loadPlugin() {
        MallScreens.loadPlugin();
    }

    @Test
    public void showsItsCardsUnderItsOwnTitle() {
        MallMarketTogetherActivity activity = open(MallMarketTogetherActivity.class, null, DATA);
        View list = activity.findViewById(R.id.rv_mall_list);

        assertEquals("uc/store/info/app_store_hq.json", StubServer.requests().get(0)[0]);
        assertEquals("行情内参", texts(activity.getWindow().getDecorView()).get(0));
        // The list is compared exactly, so any extra or reordered text in the cards fails the
        // test.
        assertEquals(Arrays.asList("水果行情", "更多", "苹果周报", "¥30"), texts(list));
        // The suspended icon stays hidden on this page with this data.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_mall_suspended).getVisibility());

        tap(find(list, "苹果周报"));
        assertEquals("http://localhost/hq/apple", nextUrl(activity));
        tap(find(list, "更多"));
        assertEquals("http://localhost/fruit", nextUrl(activity));
    }
}
