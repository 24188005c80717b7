/*
 * Shows the supply name and quality score in a full-width row. A tap anywhere posts
 * "go_supply_selector" on the RxEvents bus with an empty payload and records no tracking event.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class ProductInfoViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    public long supply_id;
    public String supply_name;
    public int score;
    public List<String> ad_words;
    public String help_url;

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_product_info, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_product_name = (TextView) ViewHolderUtil.get(view, R.id.tv_product_name);
        TextView tv_quality_score = (TextView) ViewHolderUtil.get(view, R.id.tv_quality_score);

        tv_product_name.setText(supply_name);
        // The score is shown as a plain decimal string, so 87 displays as "87".
        tv_quality_score.setText(score+"");


        // 去切换货源页面
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);

                // The payload is empty, so the subscriber receives no supply_id from this item.
                RxEvents.getInstance().post("go_supply_selector", "");
            }
        });
    }
}
