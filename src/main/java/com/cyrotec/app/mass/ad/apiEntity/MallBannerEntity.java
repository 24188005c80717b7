/*
 * Renders a mall card as a FancyCoverFlow banner carousel over list and opens an item's target_url
 * when that item is tapped. The first bind creates the adapter and keeps it in the view's tag, so
 * later binds of the same view only swap in new items.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.MallBannerAdapter;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlow;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

public class MallBannerEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    public List<BannerItemEntity> list;

    private int auto_scroll_time = 3000;

    @Override
    public View onCreateView(Context parent) {
        // Inflated without a parent, so onConfigView supplies the layout params.
        return View.inflate(parent, R.layout.view_mall_banner, null);
    }


    @Override
    public void onConfigView(View parent) {
        if (parent.getTag() == null) {
            MallBannerAdapter mallBannerAdapter = new MallBannerAdapter(parent.getContext(), list);
            ((FancyCoverFlow) parent).setAdapter(mallBannerAdapter);
            parent.setTag(mallBannerAdapter);
            // After a 10 ms post, selects position list.size(), which the modulo in the click
            // handler maps to item 0.
            parent.postDelayed(() -> ((FancyCoverFlow) parent).setSelection(list.size()), 10);
        } else {
            ((MallBannerAdapter) parent.getTag()).setItems(list);
        }

        parent.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), parent.getResources().getDimensionPixelSize(R.dimen.px_188)));

        ((FancyCoverFlow) parent).setmAutoScrollTime(auto_scroll_time);
        ((FancyCoverFlow) parent).setOnItemClickListener((adapterView, view, position, id) -> {
            // The position is reduced modulo the list size, so position 7 with 3 banners opens
            // item 1; a click requires a non-empty list.
            PluginWorkHelper.jump(list.get(position % list.size()).target_url);
        });
        int space = parent.getContext().getResources().getDimensionPixelSize(R.dimen.px_10);
        ((FancyCoverFlow) parent).setSpacing(space);
    }

    public static class BannerItemEntity {
        public String image;
        public String target_url;
    }
}
