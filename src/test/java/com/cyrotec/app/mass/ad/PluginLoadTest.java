/*
 * Tests how the plugin's load hook binds the host-supplied application to its static singletons.
 * Each test sets the singletons to a known state, calls PluginActionRouter.onPluginLoaded with a
 * PluginPackage for this plugin, and then checks which application instance ended up bound.
 */
package com.cyrotec.app.mass.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.cyrotec.app.dynamicload.core.PluginPackage;
import com.cyrotec.app.plugin.common.YmtPluginApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginLoadTest {
    @Test
    public void loadingThePluginBindsItsApplication() {
        AdvertApp app = (AdvertApp) RuntimeEnvironment.getApplication();
        // Both singletons are cleared first so the assertions below can only pass if
        // onPluginLoaded itself set them.
        AdvertApp.instance = null;
        YmtPluginApp.setInstance(null);

        new PluginActionRouter().onPluginLoaded(new PluginPackage("com.cyrotec.app.mass.ad", app));

        assertSame(app, AdvertApp.getInstance());
        assertSame(app, YmtPluginApp.getInstance());
        // The preferences singleton must also be created by the same load call.
        assertNotNull(AdvertPrefrences.getInstance());
    }

    @Test
    public void aLaterLoadKeepsTheBoundApplication() {
        AdvertApp app = (AdvertApp) RuntimeEnvironment.getApplication();
        // AdvertApp.instance is pre-bound, so the load below finds an application already in
        // place.
        AdvertApp.instance = app;

        new PluginActionRouter().onPluginLoaded(new PluginPackage("com.cyrotec.app.mass.ad", new AdvertApp()));

        // The fresh AdvertApp carried by the second package does not replace the instance that was
        // already bound.
        assertSame(app, AdvertApp.getInstance());
    }
}
