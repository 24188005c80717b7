/*
 * Builds a single instance when the class is loaded. That instance opens a private
 * SharedPreferences file named after the runtime class, using the application from
 * AdvertApp.getInstance(), so the AdvertApp instance has to be set before this class is first
 * used.
 */
package com.cyrotec.app.mass.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.plugin.common.YmtPluginPrefrences;

public class AdvertPrefrences extends YmtPluginPrefrences {
    private static final AdvertPrefrences instance;
    private SharedPreferences preferences;
    private Context context;

    static {
        instance = new AdvertPrefrences();
    }

    private AdvertPrefrences() {
        initPreferences(AdvertApp.getInstance());
    }

    public static AdvertPrefrences getInstance() {
        return instance;
    }

    public void initPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }
}
