/* Stand-in for the host's double-tap guard: a click soon after the previous one counts as fast. */
package com.cyrotec.app.mass.util;

import android.os.SystemClock;

public class OnSingleClickListenerUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // A clock behind the last click is a new run (Robolectric restarts it for each test).
        if (now >= lastClickTime && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
