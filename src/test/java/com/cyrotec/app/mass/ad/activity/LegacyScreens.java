/*
 * Static helpers shared by the tests of the legacy publish screens. load must run first in each
 * test: it resets AdvertApp's instance, replays the plug-in load through PluginActionRouter,
 * clears the stub server's request log and points the server at a data directory. open, tap and
 * back each idle the main looper afterwards, so that asynchronous replies are handled before the
 * caller asserts. follow and back let a test walk from a screen into the picker it started and
 * hand the result back, while sent and lastSent read the request log.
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the older publish screens share: the plug-in loaded, screens opened, taps, results, requests. */
final class LegacyScreens {
    /**
     * The stub data directory, relative to the module; tests append subdirectories to it for other
     * answers.
     */
    static final String DATA = "src/test/resources/server/legacy";

    private LegacyScreens() {
    }

    static void load(String serverDir) {
        AdvertApp app = (AdvertApp) RuntimeEnvironment.getApplication();
        // Reset before each load, so that no instance set by an earlier test remains when
        // onPluginLoaded runs.
        AdvertApp.instance = null;
        new PluginActionRouter().onPluginLoaded(new PluginPackage("com.cyrotec.app.mass.ad", app));
        // Clearing the log here makes sent() and requests().get(0) see only this test's requests.
        StubServer.clearRequests();
        System.setProperty(StubServer.DIR_PROPERTY, serverDir);
    }

    static void idle() {
        // Advances the main looper two seconds of virtual time, which runs every posted or delayed
        // task due in that window; longer delays stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that caller started last, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity caller) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The class comes from the started intent's component, so this needs an explicit intent;
        // getNextStartedActivityForResult also consumes that entry.
        return open((Class<T>) Class.forName(started.intent.getComponent().getClassName()), started.intent);
    }

    /** Hands the result of the finished picker back to the screen that started it. */
    static void back(Activity picker, Activity caller) {
        // The picker's starting intent is passed so that receiveResult can find the request code
        // the caller used when it started the picker.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Taps the view, or its list row or nearest clickable parent, as a finger would: a disabled one does nothing. */
    static void tap(View view) {
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) view = (View) view.getParent();
        // A row inside a list is clicked through its list, so the list's item click listener
        // fires; the id passed is always 0.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else if (view.isEnabled()) {
            // A disabled view is not clicked, though the idle below still runs.
            view.performClick();
        }
        idle();
    }

    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static TextView find(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        for (TextView view : views) {
            // contentEquals compares with any CharSequence, spanned text included; the first match
            // in depth-first order wins, and a missing text fails the test rather than returning
            // null.
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("not shown: " + text);
    }

    static TextView find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    private static void collect(View view, List<TextView> out) {
        // Hidden subtrees are skipped, so a view is collected only if it and all its ancestors are
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The requests sent since the plug-in was loaded, each as "path body". */
    static List<String> sent() {
        List<String> out = new ArrayList<>();
        for (String[] request : StubServer.requests()) out.add(request[0] + " " + request[1]);
        return out;
    }

    static String lastSent() {
        List<String> all = sent();
        // Throws an index error if no request has been sent.
        return all.get(all.size() - 1);
    }

    /** Where the screen went last: the started intent's action and data, or its screen. */
    static String wentTo(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An explicit intent yields its short class name; an implicit one yields action and data,
        // for example a VIEW action followed by its URL, with null printed for whichever is
        // missing.
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getData();
    }
}
