/*
 * Renders a product block: a header with an optional icon, an optional tag image, a name, an
 * optional price and an optional "more" link, above a four-column grid of product names. When Gson
 * reads the price field, it accepts the JSON key price or price_tag. onConfigView binds the
 * header, then reuses or creates the grid's adapter, which it keeps as the RecyclerView's tag, and
 * passes it spu_list on every bind. Each ProductItemEntity binds one grid cell and jumps to its
 * own target_url when tapped.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class MallProductSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    String target_url;
    String icon;
    @SerializedName(alternate = "price_tag", value = "price")
    String price;
    String tag;
    String name;

    List<ProductItemEntity> spu_list;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_product_spu, null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView iconView = ViewHolderUtil.get(view, R.id.iv_mall_product_spu_icon);
        ImageView tagView = ViewHolderUtil.get(view, R.id.iv_mall_product_spu_tag);
        TextView nameView = ViewHolderUtil.get(view, R.id.tv_mall_product_spu_title);
        TextView priceView = ViewHolderUtil.get(view, R.id.tv_mall_product_spu_price);
        TextView moreView = ViewHolderUtil.get(view, R.id.tv_mall_product_spu_more);
        RecyclerView gridView = ViewHolderUtil.get(view, R.id.rv_mall_product_spu_list);

        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iconView);
        }

        if (TextUtils.isEmpty(tag)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tag, tagView);
        }

        // A missing price leaves the view INVISIBLE, so its space is kept and the header layout
        // does not shift.
        if (TextUtils.isEmpty(price)) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(price);
        }

        nameView.setText(name);


        if (TextUtils.isEmpty(target_url)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(v -> {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }

        YmtCommonRecyclerAdapter adapter;

        // This local tag hides the String field tag until the end of the method; the field was
        // already used for the tag image above.
        Object tag = gridView.getTag();
        if (tag == null) {
            // The grid shows four cells per row. Like the adapter, the layout manager is created
            // only once per RecyclerView.
            final YMTGridLayoutManager layoutManager = new YMTGridLayoutManager(view.getContext(), 4);

            adapter = new YmtCommonRecyclerAdapter(view.getContext(), layoutManager);

            gridView.setLayoutManager(layoutManager);
            gridView.setAdapter(adapter);

            gridView.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) tag;
        }
        // Called on every bind, so a reused grid shows this entity's spu_list instead of the
        // previous one's.
        adapter.updateData(spu_list);
    }

    /**
     * One grid cell that shows only the product name; spu_id is not read in this class.
     */
    static class ProductItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        String target_url;
        long spu_id;
        String product_name;

        private ProductItemEntity() {}

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_mall_product_spu_item, null);
        }

        @Override
        public void onConfigView(View view) {
            TextView nameView = ViewHolderUtil.get(view, R.id.tv_mall_product_spu_item);

            nameView.setText(product_name);

            // The listener is on the name TextView, not the cell root, so only the text reacts to
            // taps.
            nameView.setOnClickListener(v -> {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }
    }
}
