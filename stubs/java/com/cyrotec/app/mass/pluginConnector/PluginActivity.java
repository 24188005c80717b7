/* Stand-in for the host's plug-in activity proxy base: a support FragmentActivity with the intent factory. */
package com.cyrotec.app.mass.pluginConnector;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class PluginActivity extends FragmentActivity {
    /**
     * An Intent for one of the plug-in's screens; startable from an activity, or from the app
     * context with FLAG_ACTIVITY_NEW_TASK.
     */
    public static Intent newIntent(Class<?> screen) {
        return new Intent(PluginApp.getContext(), screen);
    }
}
