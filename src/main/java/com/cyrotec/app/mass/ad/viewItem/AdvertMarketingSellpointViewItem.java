/*
 * Fills a list row with one clickable tile per selling point, each tile taking an equal share of
 * the row width. On every bind it clears the old tiles and inflates new ones that show the title
 * and sub-title. A tap on a tile logs the title as a tracking event and opens the tile's
 * target_url. An empty list leaves the row with no children.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

public class AdvertMarketingSellpointViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    public ArrayList<AdvertMarketingEntity.SellingPointEntity> sellingPoints;

    public AdvertMarketingSellpointViewItem(ArrayList<AdvertMarketingEntity.SellingPointEntity> sellingPoints) {
        this.sellingPoints = sellingPoints;
    }

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_marketing_selling_point, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        ((LinearLayout) view).removeAllViews();
        for(AdvertMarketingEntity.SellingPointEntity entity : sellingPoints) {
            // The tile is inflated without a parent, so the params made next are attached by hand
            // before addView.
            View v = LayoutInflater.from(view.getContext()).inflate(R.layout.view_sell_point, null);
            // A width of 0 with weight 1 splits the row equally. For example, four tiles on a
            // 1080px-wide row get 270px each. The height comes from the px_96 dimension.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, view.getResources().getDimensionPixelSize(R.dimen.px_96));
            layoutParams.weight = 1;
            TextView title = (TextView) ViewHolderUtil.get(v, R.id.tv_sell_point);
            TextView subtitle = (TextView) ViewHolderUtil.get(v, R.id.tv_sell_point_desc);
            title.setText(entity.title);
            subtitle.setText(entity.sub_title);
            v.setLayoutParams(layoutParams);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    // Each listener captures its own loop entity, so a tap reports and opens that
                    // tile's data.
                    StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function", "click_selling_point", "id_type", entity.title});
                    PluginWorkHelper.jump(entity.target_url);
                }
            });
            ((LinearLayout) view).addView(v);
        }
    }
}
