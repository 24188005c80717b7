/*
 * Displays a recommended pricing level with its name and up to two price and title pairs, with a
 * split line only when both pairs are present. A tap anywhere on the row tracks a price-edit event
 * and posts "go_price_area_edit" on the RxEvents bus.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.PricingLevelEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class PriceZoneViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Must be non-null when onConfigView runs, because its name and recommend_info are read
     * without a check.
     */
    public PricingLevelEntity recommend;
    public long daily_budget;
    public ArrayList<String> recommend_title;
    public List<String> notice;
    public String help_url;
    public int level;
    public float visitor_factor;
    private int space;

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_promote_price, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_level_name = view.findViewById(R.id.tv_level_name);
        TextView tv_price_one = view.findViewById(R.id.tv_price_one);
        TextView tv_title_one = view.findViewById(R.id.tv_title_one);

        TextView tv_price_two = view.findViewById(R.id.tv_price_two);
        TextView tv_title_two = view.findViewById(R.id.tv_title_two);

        LinearLayout ll_area_one = view.findViewById(R.id.ll_area_one);
        LinearLayout ll_area_two = view.findViewById(R.id.ll_area_two);

        View view_split_line = view.findViewById(R.id.view_split_line);

        // A null or empty name hides the level label.
        if (TextUtils.isEmpty(recommend.name)) {
            tv_level_name.setVisibility(View.GONE);
        } else {
            tv_level_name.setVisibility(View.VISIBLE);
            tv_level_name.setText(recommend.name);
        }

        // Everything is reset to GONE first so a bound view never keeps areas from a previous
        // item. The areas are then re-shown by count: 0 entries shows none, 1 shows area one, 2 or
        // more show both plus the split line, and entries past the second are ignored.
        ll_area_one.setVisibility(View.GONE);
        ll_area_two.setVisibility(View.GONE);
        view_split_line.setVisibility(View.GONE);

        if (recommend.recommend_info != null && recommend.recommend_info.size() > 0) {
            ll_area_one.setVisibility(View.VISIBLE);
            // Floating division keeps fractions, so 1250 shows as "12.5" and 1200 as "12.0".
            tv_price_one.setText(recommend.recommend_info.get(0).price * 1D / 100 + "");
            tv_title_one.setText(recommend.recommend_info.get(0).title);

            if (recommend.recommend_info.size() > 1) {
                tv_price_two.setText(recommend.recommend_info.get(1).price * 1D / 100 + "");
                tv_title_two.setText(recommend.recommend_info.get(1).title);

                ll_area_two.setVisibility(View.VISIBLE);
                view_split_line.setVisibility(View.VISIBLE);
            }
        }


        // 去编辑页
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);

                StatServiceUtil.trackEvent("bid_advert_detail_page",
                        "function", "go_price_edit");

                // This is the same event key as the area row, so both reach the same handler; only
                // the tracked event tells them apart.
                RxEvents.getInstance().post("go_price_area_edit", "");
            }
        });
    }


}
