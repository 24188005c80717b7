/* Stand-in for the host's plug-in context holder: the loaded plug-in's application. */
package com.cyrotec.app.mass.pluginConnector;

import android.content.Context;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class PluginApp {
    public static Context getContext() {
        return YmtPluginApp.getInstance();
    }
}
