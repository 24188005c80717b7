/*
 * Binds advertised product entries into recycler rows. The base adapter drives holder creation: it
 * calls initViewHolder to inflate a row and configViewHolder to fill it from the AdProductEntity
 * at that position in dataItemList. Each bind writes the name, price and image, hides the unit
 * label, and attaches a click handler. That handler records a stat event and, when the entry has a
 * nonzero supply_id, opens the smart-ad screen for it. Recycled holders are rewritten on every
 * bind, so the name and image are set on both branches.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

/**
 * 我的供应品推一推 信息列表
 *
 */
public class PublishAdProductListAdapter extends BaseRecyclerViewAdapter {

    public PublishAdProductListAdapter(Context context, LinearLayoutManager mLayoutManager) {
        super(context, mLayoutManager);
    }

    /**
     * Passes the base count through; this is the number of positions configViewHolder is asked to
     * bind.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every item in dataItemList is an AdProductEntity; any other type throws
        // ClassCastException here.
        AdProductEntity entity = (AdProductEntity) dataItemList.get(position);
        RecyclerViewHolderUtil viewHolder = (RecyclerViewHolderUtil) holder;
        final TextView mTvTitle = (TextView) viewHolder.findView(R.id.tv_product_name);
        final TextView mTvContent = (TextView) viewHolder.findView(R.id.tv_product_price);
        final ImageView mIvIcon = (ImageView) viewHolder.findView(R.id.iv_product);
        final TextView mTvPriceUnit = (TextView) viewHolder.findView(R.id.tv_product_unit);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
            }
        });

        if (!TextUtils.isEmpty(entity.product_name)) {
            // A present spec is appended straight after the name with no separator, so name
            // "Apple" and spec "5kg" show as "Apple5kg".
            mTvTitle.setText(entity.product_name + (TextUtils.isEmpty(entity.spec_name) ? "" : entity.spec_name));
        } else {
            // clears the name a recycled holder still shows
            mTvTitle.setText("");
        }

        mTvContent.setText(entity.price);
        // The unit label is hidden on every bind, whatever the entity holds.
        mTvPriceUnit.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(entity.product_img)) {
            // The image URL is built for a square request, using the px_120 dimension for both
            // width and height.
            String icon = PicUtil.PicUrlParse(entity.product_img, context.getResources().getDimensionPixelSize(R.dimen.px_120), context.getResources().getDimensionPixelSize(R.dimen.px_120));
            ImageLoader.getInstance().displayImage(icon, mIvIcon);
        } else {
            // Without an image path, the placeholder drawable replaces whatever a recycled row
            // showed.
            mIvIcon.setImageResource(R.drawable.default_supply_icon);
        }

        // A view holds a single click listener, so this one replaces the listener set above and is
        // the only one that runs.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                StatServiceUtil.trackEvent("bid_advert_i_publish", "function", "product_list_click");
                // With a supply_id of 0 there is nothing to open, so the click is only logged and
                // tracked.
                if (entity.supply_id != 0)
                    PluginWorkHelper.goSmartAd(entity.supply_id);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root params, so match-parent width and
        // wrap-content height are set by hand on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_ad_product_list, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerViewHolderUtil viewHolder = new RecyclerViewHolderUtil(view);
        return viewHolder;
    }



}
