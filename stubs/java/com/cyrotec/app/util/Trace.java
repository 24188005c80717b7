/* Stand-in for the host's debug trace: writes to the Android log. */
package com.cyrotec.app.util;

import android.util.Log;

public class Trace {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
