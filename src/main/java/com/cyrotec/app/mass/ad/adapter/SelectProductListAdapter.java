/*
 * Shows products to choose from and marks with a checked icon the one whose supply_id equals the
 * held supplyId. Tapping a row stores its supply_id, redraws the list so the check moves, then
 * takes one of two paths chosen by adId. With adId 0, the chosen entity goes straight back to the
 * calling Activity as a result and the Activity finishes. Otherwise updateAdItem first sends the
 * choice to the server and returns the same result only after a successful response. The context
 * must be an Activity, and an AdvertActivity on the update path, since it is cast to both.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

/**
 * 选择供应品列表
 *
 */
public class SelectProductListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Supply id of the currently checked product; the caller seeds it, each tap replaces it, and
     * configViewHolder compares every row against it.
     */
    long supplyId;
    /**
     * Ad being edited; a value of 0 selects the return-without-request path in the click handler.
     */
    long adId;
    /**
     * Extras key under which the chosen AdProductEntity is stored, as a Serializable, in the
     * result Intent.
     */
    public static final String RESULT_DATA_PRODUCT = "result_data_product";

    public SelectProductListAdapter(Context context, LinearLayoutManager mLayoutManager, long supplyId, long adId) {
        super(context, mLayoutManager);
        this.supplyId = supplyId;
        this.adId = adId;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The null parent drops the layout's root params, so they are set by hand on the next
        // line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_product_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerViewHolderUtil viewHolder = new RecyclerViewHolderUtil(view);
        return viewHolder;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdProductEntity entity = (AdProductEntity) dataItemList.get(position);
        RecyclerViewHolderUtil viewHolder = (RecyclerViewHolderUtil) holder;
        final TextView mTvTitle = (TextView) viewHolder.findView(R.id.tv_product_name);
        final TextView mTvContent = (TextView) viewHolder.findView(R.id.tv_product_price);
        final ImageView mIvIcon = (ImageView) viewHolder.findView(R.id.iv_product);
        final ImageView mIvChecked = (ImageView) viewHolder.findView(R.id.iv_checked);
        final TextView mTvSpec = (TextView) viewHolder.findView(R.id.tv_product_spec);
        final TextView mTvPriceType = (TextView) viewHolder.findView(R.id.tv_price_type);
        final TextView mTvPriceUnit = (TextView) viewHolder.findView(R.id.tv_product_unit);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                StatServiceUtil.trackEvent(new String[]{"bid_advert_product", "function", "select_product", "supply_id", entity.supply_id + ""});
                // This must run before updateAdItem, because that method sends this field rather
                // than the entity's id.
                supplyId = entity.supply_id;
                // Redraws every row so the old check clears and the tapped row shows as checked.
                notifyDataSetChanged();

                // With adId 0 there is no server-side ad to update, so the choice is handed back
                // locally.
                if (adId == 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RESULT_DATA_PRODUCT, entity);
                    intent.putExtras(bundle);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else {
                    updateAdItem(entity, viewHolder.itemView);
                }
            }
        });

        if (!TextUtils.isEmpty(entity.product_name)) {
            mTvTitle.setText(entity.product_name);
        }

        // The spec line is shown only when a spec exists; otherwise it collapses.
        if (!TextUtils.isEmpty(entity.spec_name)) {
            mTvSpec.setText(entity.spec_name);
            mTvSpec.setVisibility(View.VISIBLE);
        } else {
            mTvSpec.setVisibility(View.GONE);
        }

        mTvContent.setText(entity.price);
        mTvPriceUnit.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(entity.product_img)) {
            // The image is requested as a square, with the width dimension used for both sides.
            String icon = PicUtil.PicUrlParse(entity.product_img, context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)
                    , context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            ImageLoader.getInstance().displayImage(icon, mIvIcon);
        } else {
            mIvIcon.setImageResource(R.drawable.default_supply_icon);
        }

        // Rows are matched by supply_id, so two entries that share an id would both show as
        // checked.
        if (supplyId == entity.supply_id) {
            mIvChecked.setImageResource(R.drawable.check_bok_checked_ovial);
        } else {
            mIvChecked.setImageResource(R.drawable.check_bok_uncheck_ovial);
        }
        mTvPriceType.setVisibility(View.GONE);
    }

    /**
     * Sends an update request of type 1 for adId and the current supplyId, and shows a progress
     * dialog that each callback dismisses. The row view is passed along to API.fetch with the
     * request.
     */
    final void updateAdItem(final AdProductEntity entity, View view) {
        ((AdvertActivity) context).showProgressDialog();
        AdvertApi.UpdateAdItemRequest request = new AdvertApi.UpdateAdItemRequest();
        request.ad_id = adId;
        request.supply_id = supplyId;
        request.type = 1;
        API.fetch(request, new APICallback() {
            @Override
            public void onResponse(IAPIRequest apiRequest, IAPIResponse response) {
                ((AdvertActivity) context).dismissProgressDialog();
                // On a status error, only the dialog is closed: the screen stays open and no
                // result is set.
                if (!response.isStatusError()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RESULT_DATA_PRODUCT, entity);
                    intent.putExtras(bundle);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Header[] headers) {
                // The dialog is dismissed after the base failure handling, so it also closes on
                // transport failure while the selection screen stays open.
                super.onFailure(statusCode, content, headers);
                ((AdvertActivity) context).dismissProgressDialog();
            }
        }, view);
    }
}
