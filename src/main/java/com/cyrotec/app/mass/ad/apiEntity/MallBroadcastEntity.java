/*
 * A mall card showing broadcast items, each with an icon, text and target_url. onCreateView builds
 * a MallBroadcastView, and onConfigView hands list to its update method.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.mass.ad.view.MallBroadcastView;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

import java.util.List;

public class MallBroadcastEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    public List<BroadcastItemEntity> list;

    @Override
    public View onCreateView(Context parent) {
        return new MallBroadcastView(parent);
    }

    @Override
    public void onConfigView(View parent) {
        ((MallBroadcastView) parent).update(list);
    }

    public static class BroadcastItemEntity {
        public String icon;
        public String text;
        public String target_url;
    }
}
