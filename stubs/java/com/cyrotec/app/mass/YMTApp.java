/* Stand-in for the host application: its context, front activity and request tag come from the loaded plug-in app. */
package com.cyrotec.app.mass;

import android.app.Activity;
import android.content.Context;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class YMTApp {
    private static final YMTApp app = new YMTApp();
    private final Object requestTag = new Object();

    public static YMTApp getApp() {
        return app;
    }

    public static Context getAppContext() {
        return YmtPluginApp.getInstance();
    }

    public Activity getCurrentActivity() {
        return YmtPluginApp.getInstance().getCurrentActivity();
    }

    public Object getRequestTag() {
        return requestTag;
    }
}
