/*
 * Stand-in for the host app's part, run through Robolectric: loads the plug-in through
 * PluginActionRouter, opens the screen named by -Dscreen with the String extras of -Dextras
 * (name=value,name=value), and prints the texts the screen shows and the requests it sent.
 * -Dtaps=a,b,... taps, in order, the view with that id name or text (or its list row or nearest
 * clickable parent); a plug-in screen that a tap starts opens in turn, and its result goes back to its caller.
 * The screen is tall, so that a long list shows whole.
 * Start: mvn -q test -Dtest=HostExample -Dscreen=AdvertMarketingActivity
 */
import android.app.Activity;
import android.content.ComponentName;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HostExample {
    private static final String PACKAGE = "com.cyrotec.app.mass.ad.";

    @Test
    public void openScreen() throws Exception {
        AdvertApp app = (AdvertApp) RuntimeEnvironment.getApplication();
        AdvertApp.instance = null;
        new PluginActionRouter().onPluginLoaded(new PluginPackage("com.cyrotec.app.mass.ad", app));

        String screen = System.getProperty("screen", "AdvertMarketingActivity");
        Class<? extends Activity> screenClass = Class.forName(PACKAGE + "activity." + screen).asSubclass(Activity.class);
        Intent intent = new Intent(app, screenClass);
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(activity);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            show(screens.peek());
            System.out.println("== tap " + tap);
            tap(screens.peek(), tap);
            follow(screens);
        }
        show(screens.peek());
        System.out.println("== requests sent:");
        for (String[] request : StubServer.requests()) {
            System.out.println(request[0] + " " + request[1]);
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : "") + " shows:");
        print(screen.getWindow().getDecorView());
    }

    private static void tap(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        View view = id == 0 ? null : screen.findViewById(id);
        if (view == null) view = withText(screen.getWindow().getDecorView(), name);
        if (view == null) throw new IllegalArgumentException("nothing shows " + name);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else if (view.isEnabled()) {
            view.performClick();
        } else {
            System.out.println("== " + name + " is disabled");
        }
        ShadowLooper.idleMainLooper();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the plug-in screens the top screen started, and hands the result of a finished one back. */
    private static void follow(Deque<Activity> screens) throws Exception {
        while (true) {
            Activity top = screens.peek();
            if (top.isFinishing() && screens.size() > 1) {
                screens.pop();
                shadowOf(screens.peek()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                ShadowLooper.idleMainLooper();
                continue;
            }
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next == null) return;
            ComponentName component = next.intent.getComponent();
            try {
                if (component == null || !component.getClassName().startsWith(PACKAGE)) throw new ClassNotFoundException();
                Class<? extends Activity> screenClass = Class.forName(component.getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(screenClass, next.intent).setup().get());
                ShadowLooper.idleMainLooper();
            } catch (ClassNotFoundException e) {
                System.out.println("== started " + next.intent.toUri(0));
            }
        }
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
