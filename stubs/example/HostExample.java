/*
 * Stand-in for the host app's part, run through Robolectric: loads the plug-in through
 * PluginActionRouter, opens the screen named by -Dscreen with the String extras of -Dextras
 * (name=value,name=value; a value may hold commas, e.g. supplies=[11,12]), and prints the texts
 * the screen shows and the requests it sent. -Dclick=text,text taps the shown views with those
 * texts in turn (a view without a click listener passes the tap to its row); it prints the
 * toasts, and the screens opened with their extras in the -Dextras form.
 * The screen is tall, so that a long list shows whole.
 * Start: mvn -q test -Dtest=HostExample -Dscreen=AdvertMarketingActivity
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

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
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("== " + screen + " shows:");
        print(activity.getWindow().getDecorView());
        printToast();
        for (String text : System.getProperty("click", "").split(",")) {
            if (text.isEmpty()) continue;
            View view = find(activity.getWindow().getDecorView(), text);
            if (view == null) throw new AssertionError("not shown: " + text);
            while (!view.hasOnClickListeners() && !(view instanceof CompoundButton) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("== tapped " + text);
            printToast();
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            StringBuilder extras = new StringBuilder();
            for (String key : next.getExtras() == null ? Collections.<String>emptySet() : next.getExtras().keySet()) {
                extras.append(extras.length() == 0 ? "" : ",").append(key).append('=').append(next.getExtras().get(key));
            }
            String name = next.getComponent() != null ? next.getComponent().getClassName() : null;
            System.out.println("== opened " + (name != null ? "-Dscreen=" + name.substring(name.lastIndexOf('.') + 1) : next.getAction() + " " + next.getData())
                    + (extras.length() > 0 ? " -Dextras='" + extras + "'" : ""));
        }
        System.out.println("== requests sent:");
        for (String[] request : StubServer.requests()) {
            System.out.println(request[0] + " " + request[1]);
        }
    }

    private static int toasts;

    private static void printToast() {
        if (ShadowToast.shownToastCount() > toasts) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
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
