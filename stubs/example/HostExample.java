/*
 * Stand-in for the host app's part, run through Robolectric: loads the plug-in through
 * PluginActionRouter, opens the screen named by -Dscreen with the String extras of -Dextras
 * (name=value,name=value; a value may hold commas, e.g. supplies=[11,12]), and prints the texts
 * the screen shows a second later and the requests it sent.
 * -Dclick=a/b/... then taps, in order, each view with that text (in the open dialog first, else on
 * the front screen) or that id name, as a user would (a list row gets an item click; a disabled
 * view is reported, not tapped): a screen that opens comes to the front, one that closes hands its
 * result back to the screen below it.
 * The screen is tall, so that a long list shows whole.
 * Start: mvn -q test -Dtest=HostExample -Dscreen=AdvertMarketingActivity
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.core.PluginPackage;
import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertApp;
import com.cyrotec.app.mass.ad.PluginActionRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the plug-in's screens in a Robolectric run as the host would. It registers the plug-in
 * app and starts the chosen screen. For each click step it finds a visible view by text or id and
 * taps it. follow() then updates two parallel stacks: the screens, and the result request each
 * screen was opened with. The two stacks must stay the same length, since follow() pops and walks
 * them together. Only intents for classes under the plug-in's package are started; any other
 * intent, such as the dialer's, is only printed, not opened as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HostExample {
    @Test
    public void openScreen() throws Exception {
        AdvertApp app = (AdvertApp) RuntimeEnvironment.getApplication();
        AdvertApp.instance = null;
        new PluginActionRouter().onPluginLoaded(new PluginPackage("com.cyrotec.app.mass.ad", app));

        String screen = System.getProperty("screen", "AdvertMarketingActivity");
        Class<? extends Activity> screenClass = Class.forName("com.cyrotec.app.mass.ad.activity." + screen).asSubclass(Activity.class);
        Intent intent = new Intent(app, screenClass);
        for (String pair : System.getProperty("extras", "").split(",(?=[A-Za-z_][A-Za-z0-9_]*=)")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        Deque<Intent> forResults = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(screenClass, intent).setup());
        forResults.push(new Intent());
        ShadowLooper.idleMainLooper();
        for (String text : System.getProperty("click", "").split("/")) {
            if (text.isEmpty()) continue;
            Dialog dialog = ShadowDialog.getLatestDialog();
            View target = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            Activity front = screens.peek().get();
            if (target == null) target = find(front.getWindow().getDecorView(), text);
            int id = front.getResources().getIdentifier(text, "id", front.getPackageName());
            if (target == null && id != 0) target = front.findViewById(id);
            if (target == null) throw new AssertionError("not shown: " + text);
            while (!target.isClickable() && !(target.getParent() instanceof AdapterView) && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            System.out.println("== tap " + text);
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                list.performItemClick(target, list.getPositionForView(target), 0);
            } else if (target.isEnabled()) {
                target.performClick();
            } else {
                System.out.println("   " + text + " is disabled");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            follow(app, screens, forResults);
        }

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity activity = screens.peek().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
        System.out.println("== requests sent:");
        for (String[] request : StubServer.requests()) {
            System.out.println(request[0] + " " + request[1]);
        }
    }

    private static int toasts;

    /** Brings an opened screen to the front, or drops closed screens and hands back their results. */
    private static void follow(AdvertApp app, Deque<ActivityController<? extends Activity>> screens, Deque<Intent> forResults) throws Exception {
        if (ShadowToast.shownToastCount() > toasts) System.out.println("   toast " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        ShadowActivity front = shadowOf(screens.peek().get());
        ShadowActivity.IntentForResult forResult = front.getNextStartedActivityForResult();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("com.cyrotec.app.mass.ad.")) {
            System.out.println("   opens " + next.getComponent().getShortClassName() + " " + next.getExtras());
            screens.peek().pause().stop();
            screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            forResults.push(forResult == null ? new Intent() : forResult.intent);
            ShadowLooper.idleMainLooper();
        } else if (next != null) {
            System.out.println("   opens " + next.getAction() + " " + next.getData());
        }
        while (screens.peek().get().isFinishing()) {
            System.out.println("   closes " + screens.peek().get().getClass().getSimpleName());
            // The first screen is never popped, so when it finishes it stays at the front and is
            // printed as it is.
            if (screens.size() == 1) break;
            ActivityController<? extends Activity> closed = screens.pop();
            Intent request = forResults.pop();
            closed.pause().stop().destroy();
            if (screens.peek().get().isFinishing()) continue;
            if (request.getComponent() != null) {
                shadowOf(screens.peek().get()).receiveResult(request, shadowOf(closed.get()).getResultCode(), shadowOf(closed.get()).getResultIntent());
            }
            screens.peek().restart().resume();
            ShadowLooper.idleMainLooper();
        }
        Iterator<ActivityController<? extends Activity>> below = screens.iterator();
        Iterator<Intent> belowRequests = forResults.iterator();
        below.next();
        belowRequests.next();
        while (below.hasNext()) {
            ActivityController<? extends Activity> screen = below.next();
            belowRequests.next();
            if (screen.get().isFinishing()) {
                System.out.println("   closes " + screen.get().getClass().getSimpleName());
                screen.destroy();
                below.remove();
                belowRequests.remove();
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
