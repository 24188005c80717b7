/* Stand-in for the host's local trace log: writes what it is given to the Android log. */
package com.cyrotec.app.tools.classmodifier;

import android.util.Log;

public class LocalLog {
    public static void log(Object what) {
        Log.d("LocalLog", String.valueOf(what));
    }
}
