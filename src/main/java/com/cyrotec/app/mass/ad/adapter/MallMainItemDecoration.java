package com.cyrotec.app.mass.ad.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds topOffset above items. When alwaysApplyOffset is false, items that isInFirstRow accepts get
 * no top spacing.
 */
public class MallMainItemDecoration extends RecyclerView.ItemDecoration {

    private boolean alwaysApplyOffset = true;
    private int topOffset;

    public MallMainItemDecoration(int topOffset){
        this.topOffset = topOffset;
    }

    /**
     * Set this before items are laid out. Already-laid-out items keep their old offsets until the
     * RecyclerView invalidates its decorations.
     */
    public void setAlwaysApplyOffset(boolean alwaysApplyOffset){
        this.alwaysApplyOffset = alwaysApplyOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (alwaysApplyOffset) {
            outRect.top = topOffset;
        } else {
            if (!isInFirstRow(view, parent)) {
                outRect.top = topOffset;
            }
        }
    }

    /**
     * For a GridLayoutManager this tests position / spanCount: with span 4, positions 0 to 3 count
     * as first row and position 5 does not.
     */
    private boolean isInFirstRow(View view, RecyclerView parent) {
        boolean isInFirstRow = true; //only the first row of the GridLayoutManager counts
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int rowSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            if (parent.getChildPosition(view) / rowSize > 0) {
                isInFirstRow = false;
            }
        } else {
            //judging item's position on other layout managers
            if (parent.getChildPosition(view) > 1) {
                isInFirstRow = false;
            }
        }
        return isInFirstRow;
    }
}
