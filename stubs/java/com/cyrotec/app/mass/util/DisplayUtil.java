/* Stand-in for the host's display helper: screen width and dimension sizes from the app's resources. */
package com.cyrotec.app.mass.util;

import android.content.res.Resources;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class DisplayUtil {
    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    /** The dimension in pixels. */
    public static int getDimenPx(int dimenId) {
        return resources().getDimensionPixelSize(dimenId);
    }

    /** The dimension as a text size in sp, for TextView.setTextSize(float). */
    public static float getTextSizeFromDimen(int dimenId) {
        Resources res = resources();
        return res.getDimension(dimenId) / res.getDisplayMetrics().scaledDensity;
    }

    private static Resources resources() {
        return YmtPluginApp.getInstance().getResources();
    }
}
