/*
 * Renders a grid of SKU cells showing days and price, and highlights the one equal to selectedSku.
 * Clicking a cell makes its item the selection, reports it through SkuCallback if one is set, and
 * redraws the grid so the highlight moves. setSelectedSku presets the highlight without firing the
 * callback.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.SkuInfo;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class SkuGridAdapter extends YmtBaseAdapter<SkuInfo> {

    public interface SkuCallback {
        void onSkuSelected(SkuInfo value);
    }

    /**
     * Optional; while it is null, clicks only change the highlight.
     */
    SkuCallback skuCallback;

    /**
     * Stays null until preset or clicked, and while null no cell is highlighted.
     */
    SkuInfo selectedSku;

    public SkuGridAdapter(List<SkuInfo> lists, Context context) {
        super(lists, context);
    }

    public void setSelectedSku(SkuInfo selectedSku) {
        this.selectedSku = selectedSku;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its inflated layout, and every field below is rewritten for the
        // new item.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.grid_item_sku, null);
        }
        TextView mTvSku = (TextView) convertView.findViewById(R.id.tv_sku);
        TextView mTvSkuPrice = (TextView) convertView.findViewById(R.id.tv_sku_price);
        ImageView mIvChecked = (ImageView) convertView.findViewById(R.id.iv_checked);

        SkuInfo item = (SkuInfo) getItem(position);
        // Days are shown followed by the character 天, so 7 shows as 7天.
        mTvSku.setText(item.days + "天");
        // The price is divided by 100.0 as a double and printed unformatted, so 500 shows as
        // ¥5.0.
        mTvSkuPrice.setText("¥" + item.price / 100.0);

        // SkuInfo.equals decides the match, so a preset SkuInfo that is a different object is
        // highlighted only if that equals accepts it.
        if (item.equals(selectedSku)) { //highlight to represent a selected sku
            convertView.setBackgroundResource(R.drawable.bg_sku_grid_selected);
            mIvChecked.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_sku_grid_normal);
            mIvChecked.setVisibility(View.GONE);
        }
        // The listener is set on every call because a recycled cell must capture the item now at
        // its position.
        convertView.setOnClickListener(v -> {
            LocalLog.log(v);
            selectedSku = item;
            if (skuCallback != null) {
                skuCallback.onSkuSelected(item);
            }
            notifyDataSetChanged();
        });
        return convertView;
    }

    public void setSkuCallback(SkuCallback skuCallback) {
        this.skuCallback = skuCallback;
    }
}
