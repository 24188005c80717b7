/*
 * Renders a mall product section as one item of a YmtCommonRecyclerAdapter list. onCreateView
 * inflates the section layout. onConfigView binds the header (icon, tag image, title and an
 * optional more link) and feeds product into a nested three-column grid. The grid's adapter is
 * built only for a freshly inflated view and is kept in the RecyclerView's tag, so rebinding a
 * recycled view only swaps its data. Each SpuItemEntity in product is itself an IViewItem: it
 * binds one product cell and opens its own target_url when tapped.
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

public class MallSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    String icon;
    String tag;
    String title;
    String target_url;    // 更多跳转
    /**
     * Product cells for the nested grid, handed to the grid adapter unchanged on every bind.
     */
    List<SpuItemEntity> product;

    @Override
    public View onCreateView(Context context) {

        return View.inflate(context, R.layout.view_mall_spu, null);
    }

    @Override
    public void onConfigView(View convertView) {


        ImageView iconView = ViewHolderUtil.get(convertView, R.id.iv_mall_spu_icon);
        ImageView tagView = ViewHolderUtil.get(convertView, R.id.iv_mall_spu_tag);
        TextView titleView = ViewHolderUtil.get(convertView, R.id.tv_mall_spu_title);
        TextView moreView = ViewHolderUtil.get(convertView, R.id.tv_mall_spu_more);
        RecyclerView spuList = ViewHolderUtil.get(convertView, R.id.rv_mall_spu_list);

        // 处理Icon

        if (TextUtils.isEmpty(icon)) {
            // GONE removes the icon from the layout, so the title moves over into its space.
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iconView);
        }

        // 处理Tag
        if (TextUtils.isEmpty(tag)) {
            // Unlike the icon, the tag uses INVISIBLE, which keeps its space so the header does
            // not shift when the tag is missing.
            tagView.setVisibility(View.INVISIBLE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tag, tagView);
        }

        // 处理标题
        titleView.setText(title);


        // 处理更多

        if (TextUtils.isEmpty(target_url)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            // The listener reads target_url only when tapped, so it follows whichever entity last
            // bound this view.
            moreView.setOnClickListener(v -> {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }

        // 处理列表数据

        YmtCommonRecyclerAdapter adapter;
        // This local holds the RecyclerView's view tag, where the cached adapter lives. For the
        // rest of the method it hides the tag image field of the same name.
        Object tag = spuList.getTag();

        // Only a view with no cached adapter runs this setup. A recycled view keeps its layout
        // manager and adapter instead of having new ones stacked on.
        if (tag == null) {
            // Three columns per row: for example, six products fill two rows.
            YMTGridLayoutManager layoutManager = new YMTGridLayoutManager(convertView.getContext(), 3);
            adapter = new YmtCommonRecyclerAdapter(convertView.getContext(), layoutManager);
            spuList.setLayoutManager(layoutManager);

            spuList.setAdapter(adapter);
            spuList.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) tag;
        }

        // Runs on every bind, first or recycled, so the grid always shows this entity's own
        // product list.
        adapter.updateData(product);

    }

    static class SpuItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        String image;
        String tag;
        String name;
        String price;
        String target_url;

        private SpuItemEntity() {}

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_mall_spu_item, null);
        }

        @Override
        public void onConfigView(View convertView) {
            TextView nameView = ViewHolderUtil.get(convertView, R.id.tv_mall_spu_item_name);
            TextView priceView = ViewHolderUtil.get(convertView, R.id.tv_mall_spu_item_price);
            ImageView imageView = ViewHolderUtil.get(convertView, R.id.iv_mall_spu_item_image);
            ImageView tagView = ViewHolderUtil.get(convertView, R.id.iv_mall_spu_item_tag);

            // The main image is always loaded, while the tag below is hidden when its URL is
            // empty.
            ImageLoader.getInstance().displayImage(image, imageView);       // 加载图片
            // 加载Tag

            if (TextUtils.isEmpty(tag)) {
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
                // The whole cell is clickable, and the jump uses this item's own target_url rather
                // than the section's.
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            });
        }
    }
}
