/*
 * Holds the helpers the mall screen tests share. loadPlugin resets plugin and recorded state
 * before each test. open points the stub server at a data folder and builds a resumed screen.
 * texts and find read visible views, tap clicks the way a user would, and sent and nextUrl read
 * what a screen sent or started. The data folder is a global system property, so it stays in force
 * for later screens until another open or a test sets it again.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.core.PluginPackage;
import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertApp;
import com.cyrotec.app.mass.ad.PluginActionRouter;
import com.cyrotec.app.util.StatServiceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the mall screens' tests share: the plug-in loaded, a screen opened on a data folder, its texts and taps. */
final class MallScreens {
    /**
     * Root folder of the mall stub answers; tests add a subfolder such as "/money", "/bare" or
     * "/first" for other data sets.
     */
    static final String DATA = "src/test/resources/server/mall";

    private MallScreens() {
    }

    static void loadPlugin() {
        // The static AdvertApp.instance is cleared before the router's onPluginLoaded runs. The
        // request log and stat events are then emptied, so sent() sees only this test's requests.
        AdvertApp app = (AdvertApp) RuntimeEnvironment.getApplication();
        AdvertApp.instance = null;
        new PluginActionRouter().onPluginLoaded(new PluginPackage("com.cyrotec.app.mass.ad", app));
        StubServer.clearRequests();
        StatServiceUtil.clearEvents();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent, String dataDir) {
        // The folder must be set before setup(), because the screen's first requests are sent
        // during create and resume.
        System.setProperty(StubServer.DIR_PROPERTY, dataDir);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // One second of looper time lets those first requests answer before the caller inspects
        // the screen.
        idle(1000);
        return activity;
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then; tasks
        // posted for later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The visible texts under root, in order. */
    static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) texts.add(view.getText().toString());
        return texts;
    }

    static TextView find(View root, String text) {
        // Returns the first match in depth-first order among visible, non-empty text views,
        // comparing whole text. With no match the error lists every visible text under root, so a
        // failure shows what the screen did show.
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText().toString())) return view;
        }
        throw new AssertionError("not shown: " + text + " in " + texts(root));
    }

    /** Taps the view, or the nearest parent that takes taps: a list's row or a view with a listener. */
    static void tap(View view) {
        // Climbs until a view with a click listener is found. A row inside an AdapterView becomes
        // an item click at its position with id 0 instead. If no ancestor takes clicks, the climb
        // reaches a parent that is not a View and the cast throws.
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static String nextUrl(Activity activity) {
        // Each call consumes one started intent from the shadow queue, so a second call sees the
        // next one. It returns null when nothing more was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getData().toString();
    }

    /** The last request sent to the path, as JSON. */
    static String sent(String path) {
        String json = null;
        // Keeps the last request whose path, element 0, matches exactly and returns its body,
        // element 1. It returns null when the path was never requested.
        for (String[] request : StubServer.requests()) {
            if (request[0].equals(path)) json = request[1];
        }
        return json;
    }

    private static void collect(View view, List<TextView> out) {
        // A view that is not VISIBLE is skipped together with all its children, so rows hidden as
        // GONE never appear in texts or find.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
