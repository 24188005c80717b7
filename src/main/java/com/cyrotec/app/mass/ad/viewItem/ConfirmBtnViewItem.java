/*
 * Provides a recycler list item holding the confirm-publish button, sized to the full screen
 * width. The button's enabled state follows the enable flag when the item is bound, and a tap ends
 * in a "submit_info" event on the RxEvents bus.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;

/**
 * 确认发布的按钮
 */
public class ConfirmBtnViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Read only in onConfigView, so a change shows only after the item is bound again.
     */
    public boolean enable=true;

    @Override
    public View onCreateView(Context context) {
        View confirmView = View.inflate(context, R.layout.view_item_confirm_btn, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmView.setLayoutParams(layoutParams);
        return confirmView;
    }

    @Override
    public void onConfigView(View view) {

        ViewHolderUtil.get(view, R.id.bt_confirm_publish).setEnabled(enable);
        ViewHolderUtil.get(view, R.id.bt_confirm_publish).setOnClickListener(ConfirmBtnClickListener.create());

    }


    static void postSubmitInfo(View view) {
        // The payload is an empty string and the view argument is unused.
        RxEvents.getInstance().post("submit_info", "");
    }
}
