/*
 * Renders a grid of recommended locations with a title and an optional subtitle, and highlights
 * the one equal to selectedLoc. Clicking a cell makes its item the selection, passes it to
 * SpuCallback when one is set, and redraws the grid so the highlight moves. setSelectedLoc presets
 * the highlight without calling back.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.RecommendLoc;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class SpuGridAdapter extends YmtBaseAdapter<RecommendLoc> {

    public interface SpuCallback {
        void onSpuSelected(RecommendLoc spu);
    }

    /**
     * Optional listener; while it is null, a click only changes the highlight.
     */
    SpuCallback spuCallback;

    /**
     * Stays null until preset or clicked, leaving every cell with the normal background.
     */
    RecommendLoc selectedLoc;

    public SpuGridAdapter(List<RecommendLoc> lists, Context context) {
        super(lists, context);
    }

    public void setSelectedLoc(RecommendLoc spuLoc) {
        this.selectedLoc = spuLoc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its inflated layout; the title, subtitle and highlight are all
        // rewritten below.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.grid_item_spu, null);
        }
        TextView mTxtSpuTitle = (TextView) convertView.findViewById(R.id.tv_spu);
        TextView mTxtSpuSubTitle = (TextView) convertView.findViewById(R.id.tv_settop_tip);
        ImageView mIvChecked = (ImageView) convertView.findViewById(R.id.iv_checked);
        LinearLayout mLLSubTitle = (LinearLayout) convertView.findViewById(R.id.ll_settop_tip);

        RecommendLoc item = (RecommendLoc) getItem(position);
        mTxtSpuTitle.setText(item.title);
        // The whole subtitle container collapses when the subtitle is empty, so no blank tip row
        // shows.
        if (TextUtils.isEmpty(item.subtitle)) {
            mLLSubTitle.setVisibility(View.GONE);
        } else {
            mLLSubTitle.setVisibility(View.VISIBLE);
            mTxtSpuSubTitle.setText(item.subtitle);
        }

        // RecommendLoc.equals decides the match, so a preset location that is a different object
        // is highlighted only if that equals accepts it.
        if (item.equals(selectedLoc)) { //highlight to represent a selected location
            convertView.setBackgroundResource(R.drawable.bg_spu_grid_selected);
            mIvChecked.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_spu_grid_normal);
            mIvChecked.setVisibility(View.GONE);
        }
        // The listener is reattached on each bind so a recycled cell reports the item now at its
        // position.
        convertView.setOnClickListener(v -> {
            LocalLog.log(v);
            selectedLoc = item;
            if (spuCallback != null) {
                spuCallback.onSpuSelected(item);
            }
            // The redraw comes after the callback, and every cell then re-checks itself against
            // the new selection.
            notifyDataSetChanged();
        });
        return convertView;
    }

    public void setSpuCallback(SpuCallback spuCallback) {
        this.spuCallback = spuCallback;
    }
}
