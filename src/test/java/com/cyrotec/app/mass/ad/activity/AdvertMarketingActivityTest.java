/*
 * Tests AdvertMarketingActivity against stub server responses, with a tall screen so that every
 * card in the recycler view is laid out. The @Before method rebinds the plugin application and
 * clears the stub server's recorded requests. The open method then points the server at a data
 * directory, builds the activity, and runs the main looper so that responses are delivered. The
 * find method searches only visible TextViews under a root view, and nextUrl formats the next
 * launched intent as "action data" so that one string can be compared.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.core.PluginPackage;
import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertApp;
import com.cyrotec.app.mass.ad.PluginActionRouter;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AdvertMarketingActivityTest {
    @Before
    public void loadPlugin() {
        AdvertApp app = (AdvertApp) RuntimeEnvironment.getApplication();
        // The instance is cleared so that onPluginLoaded binds the Robolectric application again,
        // even if an earlier test left a different one bound.
        AdvertApp.instance = null;
        new PluginActionRouter().onPluginLoaded(new PluginPackage("com.cyrotec.app.mass.ad", app));
        // The recorded requests are cleared, so requests().get(0) in a test is the request made by
        // that test's screen.
        StubServer.clearRequests();
    }

    /**
     * The server directory has to be set before the activity is built, because the first request
     * goes out during setup.
     */
    private AdvertMarketingActivity open(String serverDir) {
        System.setProperty(StubServer.DIR_PROPERTY, serverDir);
        AdvertMarketingActivity activity = Robolectric.buildActivity(AdvertMarketingActivity.class).setup().get();
        // Running the main looper for one second lets posted and delayed work, such as delivering
        // the stub response, finish before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * The walk stops at any view that is not VISIBLE, together with its whole subtree, so text
     * inside a hidden container is never matched.
     */
    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static TextView find(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        for (TextView view : views) {
            // contentEquals compares the CharSequence from getText by its characters, so text held
            // as a Spannable still matches.
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("not shown: " + text);
    }

    private static String nextUrl(AdvertMarketingActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Each request entry is an array whose first element is the path, as the first test reads
        // it.
        return next.getAction() + " " + next.getData();
    }

    @Test
    public void showsTheServersCardsAndATapJumpsToItsUrl() {
        AdvertMarketingActivity activity = open("src/test/resources/server/marketing");
        View list = activity.findViewById(R.id.rv_list);

        assertEquals("/ir/v3/auction/click_ad_marketing", StubServer.requests().get(0)[0]);
        find(list, "推给采购商");
        find(list, "询价量提升");
        find(list, "案例三");
        find(list, "99");
        assertEquals(View.VISIBLE, activity.getRightBtn().getVisibility());

        ((View) find(list, "精准曝光").getParent()).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://localhost/sell/1", nextUrl(activity));
    }

    @Test
    public void theCaseImageOpensTheCaseOfTheCheckedTab() {
        AdvertMarketingActivity activity = open("src/test/resources/server/marketing");
        View list = activity.findViewById(R.id.rv_list);

        // Checking the second tab changes which case URL the shared case image opens.
        find(list, "案例二").performClick();
        list.findViewById(R.id.iv_case).performClick();

        assertEquals(Intent.ACTION_VIEW + " http://localhost/case/2", nextUrl(activity));
    }

    @Test
    public void aRowBoundAgainOnReturnShowsTheCaseOfTheCheckedTab() {
        System.setProperty(StubServer.DIR_PROPERTY, "src/test/resources/server/marketing");
        ActivityController<AdvertMarketingActivity> page = Robolectric.buildActivity(AdvertMarketingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View list = page.get().findViewById(R.id.rv_list);

        find(list, "案例二").performClick();
        // Pausing and resuming makes the rows bind again, and after the rebind the image must
        // still follow the checked tab rather than the first one.
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ImageView caseImage = list.findViewById(R.id.iv_case);
        // Only the start of the loader's key for the view is compared, since the assertion is
        // about which case URL was loaded.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(caseImage).startsWith("http://localhost/case/2.png"));
        page.pause().stop().destroy();
    }

    @Test
    public void buyingASkuConfirmsInItsPopupThenJumps() {
        AdvertMarketingActivity activity = open("src/test/resources/server/marketing");

        find(activity.findViewById(R.id.rv_list), "立即订购").performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        find(popup.getWindow().getDecorView(), "请确认购买");
        Button confirm = (Button) find(popup.getWindow().getDecorView(), "确认");
        // The confirm button in the popup must be enabled as soon as the popup opens, and the jump
        // happens only after it is pressed.
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        assertEquals(Intent.ACTION_VIEW + " http://localhost/sku/1", nextUrl(activity));
    }

    @Test
    public void theConsultButtonDialsTheServicePhone() {
        AdvertMarketingActivity activity = open("src/test/resources/server/marketing");

        activity.getRightBtn().performClick();

        // The dialed number comes from ClientConfigManager, so the expected string is built from
        // the same source.
        assertEquals(Intent.ACTION_DIAL + " tel:" + ClientConfigManager.getBidAdServicePhone(), nextUrl(activity));
    }

    @Test
    public void aFailedAnswerShowsTheScreensOwnMessage() {
        open("src/test/resources/server/none");

        // With no server data, the screen shows its own failure text as a toast, and the latest
        // dialog is no longer showing.
        assertEquals("服务暂不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
