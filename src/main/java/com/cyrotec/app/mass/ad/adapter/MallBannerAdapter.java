/*
 * Feeds a looping cover-flow banner whose count is Integer.MAX_VALUE, with every position folded
 * onto the item list by modulo so the strip can keep scrolling. Each item is an ImageView sized
 * from dimension resources and filled by ImageLoadManager. Tapping an item jumps to its entity's
 * target URL. setItems swaps the list and asks the view to redraw.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.MallBannerEntity;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlowAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 循环展示的图片广告，点击跳转到对应链接
 */
public class MallBannerAdapter extends FancyCoverFlowAdapter {

    private final int itemWidth;
    private final int itemHeight;
    private Context context;

    public MallBannerAdapter(Context context, List<MallBannerEntity.BannerItemEntity> items) {
        this.context = context;
        this.items = items;
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.px_640);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.px_188);
    }

    private List<MallBannerEntity.BannerItemEntity> items;

    @Override
    public int getCount() {
        // The large count depends on getItem, getItemId and getCoverFlowItem all using i %
        // items.size(). items must therefore be non-empty, because i % 0 throws
        // ArithmeticException.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i % items.size());
    }

    @Override
    public long getItemId(int i) {
        // Ids repeat every items.size() positions: with 4 items, positions 1 and 5 both get id 1.
        return i % items.size();
    }

    @Override
    public View getCoverFlowItem(final int i, View view, ViewGroup viewGroup) {

        // A recycled view is reused as an ImageView, and otherwise a new one is made from the
        // adapter's context.
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(context);
        }
        // Gallery layout params give each item the fixed pixel size read in the constructor.
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        final MallBannerEntity.BannerItemEntity entity = items.get(i % items.size());
        ImageLoadManager.loadImage(imageView.getContext(), entity.image, imageView);
        imageView.setMinimumWidth(itemWidth);
        imageView.setMinimumHeight(itemHeight);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The listener is replaced on every bind, so a reused view opens the URL of the entity it
        // now shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                PluginWorkHelper.jump(entity.target_url);
            }
        });

        return imageView;

    }

    /**
     * Replacing the list and notifying makes the cover flow rebind with the new items, and the new
     * list must also be non-empty.
     */
    public void setItems(List<MallBannerEntity.BannerItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
