/*
 * A data-free row whose only action is a deletion request: a tap anywhere on it posts
 * "delete_bid_advert" on the RxEvents bus with an empty payload.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PromoteDeleteViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_promote_delete, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        // No confirmation happens here; whatever follows the tap is decided by the bus subscriber.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                RxEvents.getInstance().post("delete_bid_advert", "");
            }
        });
    }
}
