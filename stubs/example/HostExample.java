/*
 * Stand-in for the host app's part, run through Robolectric: loads the plug-in through
 * PluginActionRouter, opens the screen named by -Dscreen with the String extras of -Dextras
 * (name=value,name=value), and prints the texts the screen shows and the requests it sent.
 * The screen is tall, so that a long list shows whole.
 * Start: mvn -q test -Dtest=HostExample -Dscreen=AdvertMarketingActivity
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("== " + screen + " shows:");
        print(activity.getWindow().getDecorView());
        System.out.println("== requests sent:");
        for (String[] request : StubServer.requests()) {
            System.out.println(request[0] + " " + request[1]);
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
