/*
 * Renders a mall recommendation section as one list item: a header with an optional icon, a title
 * and a more link, above a horizontally scrolling row of product cards. onConfigView builds the
 * row's slow linear layout manager, its adapter and a left-spacing decoration only for a freshly
 * inflated view. It caches the adapter in the RecyclerView's tag and hands it product on every
 * bind. During that first setup it also schedules a scroll to the end of the row and back. Each
 * SuggestItemEntity binds one card, loading a resized image and opening its own target_url on tap.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.content.res.Resources;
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
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ScrollSpeedLinearLayoutManger;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class MallSuggestSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    String icon;
    String title;
    String target_url;    // 更多跳转
    List<SuggestItemEntity> product;


    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_suggest_spu, null);
    }

    @Override
    public void onConfigView(View convertView) {
        ImageView iconView = ViewHolderUtil.get(convertView, R.id.iv_mall_suggest_spu_icon);
        TextView titleView = ViewHolderUtil.get(convertView, R.id.tv_mall_suggest_spu_title);
        TextView moreView = ViewHolderUtil.get(convertView, R.id.tv_mall_suggest_spu_more);
        RecyclerView suggestList = ViewHolderUtil.get(convertView, R.id.rv_mall_suggest_spu_list);

        // 处理Icon

        if (!TextUtils.isEmpty(icon)) {
            // The icon is shown only for a non-empty URL; otherwise GONE frees its space in the
            // header.
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // 处理标题

        titleView.setText(title);

        // 处理更多

        if (TextUtils.isEmpty(target_url)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            // The listener reads target_url at tap time, so it follows the entity most recently
            // bound to this view.
            moreView.setOnClickListener(v -> {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }


        YmtCommonRecyclerAdapter adapter;
        Object tag = suggestList.getTag();


        // Runs only when the RecyclerView has no cached adapter. Repeating it on a recycled view
        // would add a second decoration, doubling the left gap, and would replay the scrolls.
        if (tag == null) {

            final ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(convertView.getContext());
            // Horizontal orientation lays the product cards out as a single scrolling row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setSpeedSlow();

            adapter = new YmtCommonRecyclerAdapter(convertView.getContext(), layoutManager);

            suggestList.setLayoutManager(layoutManager);
            suggestList.setAdapter(adapter);

            // The left gap is the px_32 dimension converted to whole pixels.
            LeftSpaceItemDecoration decoration = new LeftSpaceItemDecoration(convertView.getContext().getResources().getDimensionPixelSize(R.dimen.px_32));
            decoration.setApplyToAll(false);
            suggestList.addItemDecoration(decoration);
            // After 500 ms the row smooth-scrolls toward position product.size(), which carries it
            // to its end at the slow speed set above.
            suggestList.postDelayed(() ->
                            suggestList.smoothScrollToPosition(product.size())
                    , 500);

            // After 1000 ms it scrolls back to the first card. Both posts are scheduled only
            // during first setup, so a recycled view does not replay them.
            suggestList.postDelayed(() ->
                            suggestList.smoothScrollToPosition(0)
                    , 1000);

            suggestList.setTag(adapter);

        } else {
            adapter = (YmtCommonRecyclerAdapter) tag;
        }

        // Runs on every bind, so a reused row always shows this entity's product list.
        adapter.updateData(product);

    }


    static class SuggestItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        String image;
        String tag;
        String name;
        String price;
        String target_url;

        private SuggestItemEntity() {}

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_mall_suggest_spu_item, null);
        }

        @Override
        public void onConfigView(View convertView) {
            TextView nameView = ViewHolderUtil.get(convertView, R.id.tv_mall_suggest_spu_item_name);
            TextView priceView = ViewHolderUtil.get(convertView, R.id.tv_mall_suggest_spu_item_price);
            RoundCornerImageView imageView = ViewHolderUtil.get(convertView, R.id.iv_mall_suggest_spu_item_image);
            ImageView tagView = ViewHolderUtil.get(convertView, R.id.iv_mall_suggest_spu_item_tag);

            Resources resources = convertView.getResources();
            // The image URL goes through PicUtil.PicUrlParse, with the px_180 dimension as both
            // width and height, before loading. The grid cells in MallSpuEntity load image
            // directly instead.
            String url = PicUtil.PicUrlParse(image, resources.getDimensionPixelSize(R.dimen.px_180), resources.getDimensionPixelSize(R.dimen.px_180));

            ImageLoader.getInstance().displayImage(url, imageView);       // 加载图片
            // 加载Tag

            if (TextUtils.isEmpty(tag)) {
                // INVISIBLE keeps the tag's space, so the card layout stays the same whether or
                // not a tag exists.
                tagView.setVisibility(View.INVISIBLE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag, tagView);
            }

            // 加载 name
            nameView.setText(name);

            // 加载 price

            priceView.setText(price);

            // 点击事件
            convertView.setOnClickListener(v -> {
                // Each card opens its own target_url, separate from the section's more link.
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }
    }
}
