/* Stand-in for the host's dialog helper: one shared progress dialog over the given activity. */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
