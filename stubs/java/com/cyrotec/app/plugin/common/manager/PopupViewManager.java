/* Stand-in for the host's popups: confirm dialogs, server-defined popups, and the quick buy, which answers unpaid. */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;

public class PopupViewManager {
    private static final PopupViewManager instance = new PopupViewManager();

    public static PopupViewManager getInstance() {
        return instance;
    }

    public void showConfirmDialog(Activity activity, String title, String msg, boolean cancelable,
                                  String negative, DialogInterface.OnClickListener onNegative,
                                  String positive, DialogInterface.OnClickListener onPositive) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(negative, onNegative).setPositiveButton(positive, onPositive).show();
    }

    public void showPopup_2(Activity activity, String title, String msg, String positive, View.OnClickListener onPositive,
                            String negative, View.OnClickListener onNegative, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(positive, null).setNegativeButton(negative, null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            onPositive.onClick(v);
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dialog.dismiss();
            onNegative.onClick(v);
        });
    }

    public void showPopupView(CommonPopupEntity popup) {
        Activity activity = YmtPluginApp.getInstance().getCurrentActivity();
        if (popup == null || activity == null) return;
        new AlertDialog.Builder(activity).setTitle(popup.title).setMessage(popup.content)
                .setPositiveButton(popup.btn_text == null ? "确定" : popup.btn_text,
                        (dialog, which) -> PluginWorkHelper.jump(popup.target_url)).show();
    }

    /** Billing stand-in: nothing is paid, so the buy ends as cancelled. */
    public void showMarketQuickBuy(Activity activity, String source, MarketBuyPopUp.MarketBuyResultListener listener) {
        listener.onCancel();
    }
}
