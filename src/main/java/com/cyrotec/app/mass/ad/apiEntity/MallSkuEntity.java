/*
 * Renders a SKU block: a header with an optional icon, an optional tag image, a title and an
 * optional "more" link, above a three-column grid of SKU cards. onConfigView binds the header,
 * then reuses the grid adapter stored as the RecyclerView's tag, or creates it with its layout
 * manager on the first bind, and passes it the product list every time. Each SkuItemEntity binds
 * one card: an image, an optional tag, an optional name, a price and a discount label hidden when
 * empty or "0". Tapping a card opens that card's own target_url.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class MallSkuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    String target_url;
    String icon;
    String title;
    String tag;

    List<SkuItemEntity> product;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_sku, null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView iconView = ViewHolderUtil.get(view, R.id.iv_mall_sku_icon);
        ImageView tagView = ViewHolderUtil.get(view, R.id.iv_mall_sku_tag);
        TextView titleView = ViewHolderUtil.get(view, R.id.tv_mall_sku_title);
        TextView moreView = ViewHolderUtil.get(view, R.id.tv_mall_sku_more);
        RecyclerView productListView = ViewHolderUtil.get(view, R.id.rv_mall_sku_list);

        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iconView);
        }

        // Unlike the icon, the tag image goes INVISIBLE when missing, so it keeps its space in the
        // header.
        if (TextUtils.isEmpty(tag)) {
            tagView.setVisibility(View.INVISIBLE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tag, tagView);
        }

        titleView.setText(title);

        if (TextUtils.isEmpty(target_url)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(v -> {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }

        YmtCommonRecyclerAdapter productListAdapter;
        // The local tag shadows the String field tag for the rest of the method. A null value
        // marks a RecyclerView not yet set up; after that, the adapter saved on the first bind is
        // reused, so the layout manager and adapter are attached only once.
        Object tag = productListView.getTag();
        if (tag == null) {
            // Three cards per row.
            final YMTGridLayoutManager layoutManager = new YMTGridLayoutManager(view.getContext(), 3);

            productListAdapter = new YmtCommonRecyclerAdapter(view.getContext(), layoutManager);

            productListView.setLayoutManager(layoutManager);
            productListView.setAdapter(productListAdapter);

            productListView.setTag(productListAdapter);
        } else {
            productListAdapter = (YmtCommonRecyclerAdapter) tag;
        }
        // Runs on each bind, so a reused grid switches to this entity's product list.
        productListAdapter.updateData(product);
    }

    /**
     * One SKU card. Every field is a String, so price and discount are shown as given, with no
     * formatting.
     */
    static class SkuItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        String target_url;
        String name;
        String price;
        String discount;
        String image;
        String tag;

        private SkuItemEntity() {}

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_mall_sku_item, null);
        }

        @Override
        public void onConfigView(View view) {
            TextView nameView = ViewHolderUtil.get(view, R.id.tv_mall_sku_item_name);
            TextView priceView = ViewHolderUtil.get(view, R.id.tv_mall_sku_item_price);
            TextView discountView = ViewHolderUtil.get(view, R.id.tv_mall_sku_item_discount);
            ImageView imageView = ViewHolderUtil.get(view, R.id.iv_mall_sku_item_image);
            ImageView tagView = ViewHolderUtil.get(view, R.id.iv_mall_sku_item_tag);

            ImageLoader.getInstance().displayImage(image, imageView);

            if (TextUtils.isEmpty(tag)) {
                tagView.setVisibility(View.INVISIBLE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag, tagView);
            }

            // An empty name is removed from the layout with GONE, while a missing tag above keeps
            // its place with INVISIBLE.
            if (TextUtils.isEmpty(name)) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(name);
            }

            priceView.setText(price);

            // The discount is compared as text: null, "" or exactly "0" hide it, so a value such
            // as "0.0" or "0%" is still shown.
            if (TextUtils.isEmpty(discount) || "0".equals(discount)) {
                discountView.setVisibility(View.GONE);
            } else {
                discountView.setVisibility(View.VISIBLE);
                discountView.setText(discount);
            }

            // Each bind replaces the card's click listener, so a recycled view jumps to the
            // target_url of the item it now shows.
            view.setOnClickListener(v -> {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }
    }
}
