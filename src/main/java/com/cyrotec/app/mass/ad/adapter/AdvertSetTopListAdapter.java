/*
 * Binds the user's set-top adverts into RecyclerView rows showing title, start time, location and
 * impression count. An entry with status 1 shows its remaining time. Any other entry shows a
 * "再推几天" button, which opens SupplyRealisationActivity prefilled with the entry's search
 * categories, product, breed, location, keyword and supply id. The base adapter drives creation
 * and binding through initViewHolder and configViewHolder, which forward to newViewHolder and
 * bindItem.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.activity.SupplyRealisationActivity;
import com.cyrotec.app.mass.ad.apiEntity.MyAdvertSetTopEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

public class AdvertSetTopListAdapter extends BaseRecyclerViewAdapter<AdvertSetTopListAdapter.ViewHolder> {

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    public AdvertSetTopListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(View.inflate(context, R.layout.item_list_bid_ad_set_top, null));
    }

    public void bindItem(AdvertSetTopListAdapter.ViewHolder viewHolder, int i) {
        final MyAdvertSetTopEntity item = (MyAdvertSetTopEntity) getItem(i);
        // A null entry hides the card. The else branch restores visibility for a holder reused
        // after such a hide.
        if(item == null){
            viewHolder.adView.setVisibility(View.GONE);
            return;
        }else {
            viewHolder.adView.setVisibility(View.VISIBLE);
        }
        // The two branches swap which of surplusText and detailText is visible, so a recycled row
        // never shows both.
        if(item.status == 1){
            viewHolder.statusCheckBox.setChecked(true);
            viewHolder.surplusText.setVisibility(View.VISIBLE);
            viewHolder.detailText.setVisibility(View.GONE);
            viewHolder.statusCheckBox.setText("推广中");
            viewHolder.surplusText.setText(item.remain_time);
        }else {
            viewHolder.detailText.setVisibility(View.VISIBLE);
            viewHolder.surplusText.setVisibility(View.GONE);
            viewHolder.statusCheckBox.setChecked(false);
            viewHolder.statusCheckBox.setText("已结束");
            viewHolder.detailText.setText("再推几天");
            // Only stopped entries set a listener. When a holder moves from a stopped row to an
            // active one, the old listener stays attached but detailText is hidden.
            viewHolder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    StatServiceUtil.trackEvent("advert_set_top_page", "function", "restart_settop");
                    // Numeric fields are passed as their decimal text through String.valueOf, and
                    // keyword is passed as it is.
                    Intent intent = SupplyRealisationActivity.getIntent2me(String.valueOf(item.search_cid1),String.valueOf(item.search_cid2)
                    , String.valueOf(item.search_product_id), String.valueOf(item.search_breed_id), String.valueOf(item.search_location_id), item.keyword, String.valueOf(item.supply_id));
                    // The new-task flag lets the adapter's context start the activity even when
                    // that context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        viewHolder.productNameText.setText(TextUtils.isEmpty(item.title) ? "" : Html.fromHtml(item.title));
        viewHolder.startText.setText(TextUtils.isEmpty(item.start_time) ? "" : Html.fromHtml(item.start_time));
        // The text is built as HTML, so "置顶" keeps the default colour and only recommend_loc is
        // drawn in the dark grey set by the font tag.
        viewHolder.locText.setText(Html.fromHtml("置顶<font color='#2A2A2A'>"+item.recommend_loc+"</font>"));
        // The impression count is shown in the visitor view of this layout.
        viewHolder.visitorText.setText(""+item.impress_cnt);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView detailText;
        private TextView surplusText;
        private TextView locText;
        private TextView productNameText;
        private TextView startText;
        private TextView visitorText;
        private CheckBox statusCheckBox;
        private View adView;

        public ViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.fl_bid_ad_view);
            detailText = (TextView) itemView.findViewById(R.id.tv_advert_detail);
            surplusText = (TextView) itemView.findViewById(R.id.tv_advert_surplus);
            locText = (TextView) itemView.findViewById(R.id.tv_advert_loc);
            productNameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            startText = (TextView) itemView.findViewById(R.id.tv_advert_start);
            visitorText = (TextView) itemView.findViewById(R.id.tv_generate_visitor);
            statusCheckBox = (CheckBox) itemView.findViewById(R.id.ch_ad_status);
        }
    }
}
