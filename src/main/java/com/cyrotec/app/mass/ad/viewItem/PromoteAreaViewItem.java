/*
 * Shows the promotion area text in a full-width row; a tap tracks "go_area_edit" and posts
 * "go_price_area_edit" on the RxEvents bus.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

public class PromoteAreaViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Set by the caller before binding and displayed unchanged.
     */
    public String area_info;

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_promote_area, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_area = view.findViewById(R.id.tv_area);

        tv_area.setText(area_info);

        // 去地区编辑页
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);

                StatServiceUtil.trackEvent("bid_advert_detail_page",
                        "function", "go_area_edit");

                // This row shares its event key with the price row, so both reach one edit
                // handler, and the tracked event records which row was tapped.
                RxEvents.getInstance().post("go_price_area_edit", "");
            }
        });
    }
}
