/* Stand-in for the host's debug log: writes to the Android log. */
package com.cyrotec.app.util;

import android.util.Log;

public class LogUtil {
    public static void log(String message) {
        Log.d("LogUtil", String.valueOf(message));
    }
}
