/*
 * Shows the given text for the short duration in a toast built from the toast_custom layout,
 * centered with zero offsets. The current activity is the context for both the toast and the
 * inflated view. Null text shows nothing.
 */
package com.cyrotec.app.mass.ad.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.util.ToastUtil;

/**
 * Shows a short toast with a custom layout, centered on screen.
 */
public class CustomToastUtil extends ToastUtil {

    public static void showToast(CharSequence txt) {
        if (txt != null) {
            Toast toast = new Toast(YMTApp.getApp().getCurrentActivity());
            toast.setDuration(Toast.LENGTH_SHORT);
            View view;
            view = View.inflate(YMTApp.getApp().getCurrentActivity(), R.layout.toast_custom, null);
            TextView msg_txt = (TextView) view.findViewById(R.id.toast_text);
            // The layout must contain a toast_text TextView, or this line fails.
            msg_txt.setText(txt);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
