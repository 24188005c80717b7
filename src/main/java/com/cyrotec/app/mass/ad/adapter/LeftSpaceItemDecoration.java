/*
 * Adds left spacing to RecyclerView items, to every item by default. After setApplyToAll(false) it
 * skips the first item of each row, so the first column sits flush with the edge.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private boolean applyToAll = true;

    public LeftSpaceItemDecoration(int space) {
        this.space = space;
    }

    public void setApplyToAll(boolean isApplyToAll) {
        this.applyToAll = isApplyToAll;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //如果应用于每一项，或者不应用于每一项但不是第一列，进行偏移。如果不应用于每一项并且为第一列，不对其进行偏移。
        if (applyToAll || !isFirstInRow(view, parent)) {
            outRect.left = space;
        }
    }

    /**
     * Under a GridLayoutManager, the adapter position modulo the span count finds the first
     * column: with 3 spans that is positions 0, 3 and 6. Under any other layout manager only
     * position 0 counts as first.
     */
    private boolean isFirstInRow(View v, RecyclerView parent) {
        boolean result = false;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            if (parent.getChildPosition(v) % spanCount == 0) {
                result = true;
            }
        } else if (parent.getChildPosition(v) == 0) {
            result = true;
        }
        return result;
    }

}
