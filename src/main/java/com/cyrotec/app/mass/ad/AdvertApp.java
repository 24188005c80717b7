/*
 * Keeps the plugin application in a static field, set either by onCreate or by initInstance, which
 * also registers it with YmtPluginApp.
 */
package com.cyrotec.app.mass.ad;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class AdvertApp extends YmtPluginApp {
    public static AdvertApp instance;

    public static AdvertApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static void initInstance(AdvertApp app) {
        instance = app;
        YmtPluginApp.setInstance(app);
    }
}
