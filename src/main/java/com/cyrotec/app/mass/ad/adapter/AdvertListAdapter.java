/*
 * Binds bid-advert entries into RecyclerView rows, each a card showing product name, start date,
 * visitor count, cost and promotion status. It also routes taps on the card, its hint and its
 * action button. BaseRecyclerViewAdapter calls initViewHolder and configViewHolder, which forward
 * to newViewHolder and bindItem. For a stopped advert the action button sends a change-status
 * request and, on success, flips the item's status in place and refreshes the whole list. For a
 * running advert the button opens the promote detail screen, and each tap also sends a tracking
 * event tagged with the advert id.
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

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.AdvertApp;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.activity.PromoteDetailActivity;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvert;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

public class AdvertListAdapter extends BaseRecyclerViewAdapter<AdvertListAdapter.ViewHolder> {

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    public AdvertListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    public AdvertListAdapter.ViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        return new AdvertListAdapter.ViewHolder(View.inflate(context, R.layout.item_list_bid_ad, null));
    }

    public void bindItem(final AdvertListAdapter.ViewHolder viewHolder, int i) {
        // getItem returns an Object that is cast to BidAdvert. A null entry hides the card and
        // skips the rest of binding, so texts and listeners from the recycled row stay in place
        // but are not visible.
        final BidAdvert item = (BidAdvert) getItem(i);
        if(item == null){
            viewHolder.adView.setVisibility(View.GONE);
            return;
        }

        // Listeners are reattached on every bind so a recycled holder acts on the item now bound.
        // item is final so the anonymous classes can capture it.
        viewHolder.adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                PluginWorkHelper.goBidAdDetail(item.id);
                StatServiceUtil.trackEvent(new String[]{"bid_advert_list_page", "function", "card_click", "id_type", ""+item.id});
            }
        });

        // Visibility must be restored here, because an earlier null bind of this recycled holder
        // may have hidden the card.
        viewHolder.adView.setVisibility(View.VISIBLE);

        // An empty or null hint hides the hint text and the corner marker together. Otherwise the
        // hint is rendered as HTML, and tapping it jumps to item.target_url.
        if (TextUtils.isEmpty(item.hint_text)) {
            viewHolder.hintText.setVisibility(View.GONE);
            viewHolder.cornerView.setVisibility(View.GONE);
        } else {
            viewHolder.hintText.setVisibility(View.VISIBLE);
            viewHolder.cornerView.setVisibility(View.VISIBLE);
            viewHolder.hintText.setText(Html.fromHtml(item.hint_text));
            viewHolder.hintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    PluginWorkHelper.jump(item.target_url,"");
                    StatServiceUtil.trackEvent(new String[]{"bid_advert_list_page", "function", "hint_click", "id_type", ""+item.id});
                }
            });
        }

        // Status 1 means promoting: a checked box, the label "推广中" and the button "提升效果". Any
        // other value counts as stopped and shows "已停止" and "重启推广". The button's tap handler below
        // branches on the same test.
        if(item.status == 1){
            viewHolder.statusCheckBox.setChecked(true);
            viewHolder.statusCheckBox.setText("推广中");
            viewHolder.detailText.setText("提升效果");
        }else {
            viewHolder.statusCheckBox.setChecked(false);
            viewHolder.statusCheckBox.setText("已停止");
            viewHolder.detailText.setText("重启推广");
        }

        // Name and start date are parsed as HTML, and an empty or null value shows blank.
        viewHolder.productNameText.setText(TextUtils.isEmpty(item.supply_name) ? "" : Html.fromHtml(item.supply_name));
        viewHolder.startText.setText(TextUtils.isEmpty(item.ad_start_date) ? "" : Html.fromHtml(item.ad_start_date));
        viewHolder.visitorText.setText("" + item.ad_visitor);
        // ad_cost is in hundredths and is shown as a double: 1250 displays "12.5" and 100 displays
        // "1.0".
        viewHolder.costText.setText((item.ad_cost * 1.0 / 100) + "");

        viewHolder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                if(item.status == 1){
                    Intent intent = PromoteDetailActivity.getIntent2Me(item.id);
                    // The intent is started from the adapter's context, and the new-task flag lets
                    // a non-Activity context launch it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else {
                    // The progress dialog is attached to the app's current activity and is
                    // dismissed in both callbacks.
                    DialogHelper.showProgressDialog(AdvertApp.getInstance().getCurrentActivity());
                    // Asks the server to set this advert's status to 1, passing the detail text
                    // view as the last argument to API.fetch.
                    API.fetch(new AdvertApi.BidAdvertChangeStatusRequest(item.id,1), new APICallback<AdvertApi.BidAdvertChangeStatusResponse>() {
                        @Override
                        public void onResponse(IAPIRequest IAPIRequest, AdvertApi.BidAdvertChangeStatusResponse advertChangeStatusResponse) {
                            DialogHelper.dismissProgressDialog();
                            // Only a response without a status error updates the item, and
                            // notifyDataSetChanged then rebinds every row so this card shows the
                            // promoting labels. On a status error the dialog just closes.
                            if(!advertChangeStatusResponse.isStatusError()){
                                item.status = 1;
                                AdvertListAdapter.this.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int i, String s, Header[] headers) {
                            // A request failure closes the dialog and shows a "service
                            // unavailable" toast, and the item's status is left as it was.
                            super.onFailure(i, s, headers);
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.show("服务暂不可用");
                        }
                    },viewHolder.detailText);
                }
                // The click is tracked in both branches as soon as the detail screen is launched
                // or the request is sent, not after the response arrives.
                StatServiceUtil.trackEvent(new String[]{"bid_advert_list_page", "function", "button_click", "id_type", ""+item.id});
            }
        });
    }


    /**
     * Holds the row's views, found once by id, so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView detailText;
        private TextView productNameText;
        private TextView startText;
        private TextView visitorText;
        private TextView costText;
        private TextView hintText;
        private View adView;
        private View cornerView;
        private CheckBox statusCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            detailText = (TextView) itemView.findViewById(R.id.tv_advert_detail);
            productNameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            startText = (TextView) itemView.findViewById(R.id.tv_advert_start);
            visitorText = (TextView) itemView.findViewById(R.id.tv_generate_visitor);
            costText = (TextView) itemView.findViewById(R.id.tv_cost_coin);
            hintText = (TextView) itemView.findViewById(R.id.tv_advert_hint);
            statusCheckBox = (CheckBox) itemView.findViewById(R.id.ch_ad_status);
            adView = itemView.findViewById(R.id.fl_bid_ad_view);
            cornerView = itemView.findViewById(R.id.view_three_corner);
        }
    }
}
