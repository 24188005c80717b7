/*
 * Renders a suggested-products block: a header with an optional icon, a title and an optional
 * "more" link, above a horizontal list of product cards. onCreateView inflates the block and
 * onConfigView binds it. Each element of product is itself an IViewItem with its own inflate and
 * bind methods, and the whole list is handed to a YmtCommonRecyclerAdapter. That adapter is kept
 * as the RecyclerView's tag, so the layout manager, spacing decoration and scroll hint are set up
 * only on the first bind of a given view, and later binds just pass new data.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.LeftSpaceItemDecoration;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ScrollSpeedLinearLayoutManger;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class MallMarketSuggestSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    String target_url;
    String icon;
    String title;

    /**
     * Items for the horizontal list; the delayed scroll hint also reads it, scrolling to position
     * product.size().
     */
    List<SuggestItemEntity> product;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_suggest_product, null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView iconView = ViewHolderUtil.get(view, R.id.iv_mall_suggest_product_icon);
        TextView titleView = ViewHolderUtil.get(view, R.id.tv_mall_suggest_product_title);
        TextView moreView = ViewHolderUtil.get(view, R.id.tv_mall_suggest_product_more);
        RecyclerView productListView = ViewHolderUtil.get(view, R.id.rv_mall_suggest_product_list);

        // A null or empty icon URL hides the icon with GONE so it takes no space; the VISIBLE
        // branch is needed because a view bound earlier may have hidden it.
        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iconView);
        }

        titleView.setText(title);


        if (TextUtils.isEmpty(target_url)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            // The lambda reads target_url when the click happens, logs the view, then jumps to
            // that URL.
            moreView.setOnClickListener(v -> {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }

        YmtCommonRecyclerAdapter productListAdapter;
        // A null tag means this RecyclerView has not been set up yet. Otherwise the tag holds the
        // adapter made on the first bind, so a rebind does not add a second layout manager,
        // adapter or item decoration.
        Object tag = productListView.getTag();
        if (tag == null) {
            final ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(view.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setSpeedSlow();

            productListAdapter = new YmtCommonRecyclerAdapter(view.getContext(), layoutManager);

            productListView.setLayoutManager(layoutManager);
            productListView.setAdapter(productListAdapter);
            // Left spacing for each card comes from the px_24 dimension, converted to whole pixels
            // and passed to LeftSpaceItemDecoration.
            final int pixel = view.getContext().getResources().getDimensionPixelSize(R.dimen.px_24);
            productListView.addItemDecoration(new LeftSpaceItemDecoration(pixel));

            // scroll to the end and back once to hint that the list scrolls
            productListView.postDelayed(() -> productListView.smoothScrollToPosition(product.size()), 500);
            // Both delays count from the same moment, so the scroll back to position 0 is queued
            // 500 ms after the scroll to the end starts. This runs only on first setup, not on
            // rebinds.
            productListView.postDelayed(() -> productListView.smoothScrollToPosition(0), 1000);

            // Stores the adapter as the tag that the null check above looks for on the next bind.
            productListView.setTag(productListAdapter);
        } else {
            productListAdapter = (YmtCommonRecyclerAdapter) tag;
        }
        // Runs on every bind, first or not, so a reused list shows this entity's product list.
        productListAdapter.updateData(product);
    }

    /**
     * One card in the horizontal list, bound from its own image, optional tag badge, name, price
     * and link.
     */
    static class SuggestItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        String target_url;
        String name;
        String price;
        String image;
        String tag;

        private SuggestItemEntity() {}

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_mall_suggest_product_item, null);
        }

        @Override
        public void onConfigView(View view) {
            TextView nameView = ViewHolderUtil.get(view, R.id.tv_mall_suggest_product_item_name);
            TextView priceView = ViewHolderUtil.get(view, R.id.tv_mall_suggest_product_item_price);
            ImageView imageView = ViewHolderUtil.get(view, R.id.iv_mall_suggest_product_item_image);
            ImageView tagView = ViewHolderUtil.get(view, R.id.iv_mall_suggest_product_item_tag);

            ImageLoader.getInstance().displayImage(image, imageView);

            // The badge uses INVISIBLE rather than GONE, so it keeps its space and cards without a
            // badge keep the same layout as cards with one.
            if (TextUtils.isEmpty(tag)) {
                tagView.setVisibility(View.INVISIBLE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag, tagView);
            }

            nameView.setText(name);
            priceView.setText(price);

            // The whole card is the click target. Each bind sets a new listener, replacing the one
            // left by an item bound to this view before.
            view.setOnClickListener(v -> {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }
    }
}
