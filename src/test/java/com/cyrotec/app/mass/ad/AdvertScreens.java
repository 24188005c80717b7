/*
 * Base for Robolectric screen tests of the advert plug-in. Before each test it loads the plug-in
 * into the test application, signs in and clears the stub server's request log. open points the
 * stub server at a reply directory, builds and starts the activity, and lets the main looper run.
 * find and tap locate views by exact text, sent reads back request bodies for a path, and
 * closeScreens destroys every opened screen after the test.
 */
package com.cyrotec.app.mass.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.core.PluginPackage;
import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.manager.PhoneNumberManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Opens the plug-in's screens as the host does and taps what they show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class AdvertScreens {
    protected AdvertApp app;
    /**
     * Every controller started by open, so closeScreens can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void loadPlugin() {
        app = (AdvertApp) RuntimeEnvironment.getApplication();
        AdvertApp.instance = null;
        new PluginActionRouter().onPluginLoaded(new PluginPackage("com.cyrotec.app.mass.ad", app));
        PhoneNumberManager.setLoggedIn(true);
        // Cleared so that sent sees only this test's requests.
        StubServer.clearRequests();
    }

    /** Starts the screen with String extras (name, value, ...), answered from src/test/resources/server/<dir>. */
    protected <T extends Activity> T open(String dir, Class<T> screen, String... extras) {
        Intent intent = new Intent(app, screen);
        // Extras are read two at a time: open(dir, S.class, "ad_id", "5") sets ad_id to "5". An
        // odd count runs past the end of the array.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return open(dir, intent, screen);
    }

    protected <T extends Activity> T open(String dir, Intent intent, Class<T> screen) {
        // Set before setup, because setup runs onCreate and onResume, which may already send
        // requests.
        System.setProperty(StubServer.DIR_PROPERTY, "src/test/resources/server/" + dir);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        // Lets posted replies and UI work run before the screen is returned.
        idle();
        return controller.get();
    }

    /** Closes the screens, so that their event-bus handlers are gone before the next test, and signs in again. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        PhoneNumberManager.setLoggedIn(true);
    }

    protected static void idle() {
        // Advances the main looper's clock by 600 ms, running everything that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The visible view showing exactly text, in the open dialog if there is one, else on the screen. */
    protected static TextView find(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first; the screen is searched only when the text is not in
        // it.
        TextView found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (found == null) found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("not shown: " + text);
        return found;
    }

    protected static boolean shows(Activity activity, String text) {
        // Unlike find, this never throws and ignores any dialog.
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The visible view under view showing exactly text, or null. */
    protected static TextView find(View view, String text) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters, so styled text matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text, or the clickable view around it. */
    protected static void tap(Activity activity, String text) {
        View target = find(activity, text);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        idle();
    }

    protected Intent nextStarted() {
        // Each call consumes one started intent and returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The JSON of each request sent to path, oldest first. */
    protected static List<String> sent(String path) {
        List<String> bodies = new ArrayList<>();
        for (String[] request : StubServer.requests()) {
            // request[0] is the path and request[1] the JSON body.
            if (request[0].equals(path)) bodies.add(request[1]);
        }
        return bodies;
    }
}
