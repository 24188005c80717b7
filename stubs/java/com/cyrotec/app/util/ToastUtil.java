/* Stand-in for the host's toast helper: shows a short Toast on the app context. */
package com.cyrotec.app.util;

import android.view.Gravity;
import android.widget.Toast;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class ToastUtil {
    public ToastUtil() {
    }

    public static void show(String text) {
        Toast.makeText(YmtPluginApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showInCenter(String text) {
        Toast toast = Toast.makeText(YmtPluginApp.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
