/* Stand-in for the host's plug-in Application base: keeps the loaded instance and the activity in front, and sets up the image loader. */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class YmtPluginApp extends Application {
    private static YmtPluginApp instance;
    private Activity currentActivity;

    public static YmtPluginApp getInstance() {
        return instance;
    }

    public static void setInstance(YmtPluginApp app) {
        instance = app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (instance == null) instance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                .build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { currentActivity = activity; }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) { currentActivity = activity; }
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
