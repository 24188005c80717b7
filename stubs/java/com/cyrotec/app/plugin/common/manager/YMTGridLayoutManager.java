/* Stand-in for the host's grid layout manager for a grid inside a scrolling list: it shows all its rows and leaves the scrolling to the list. */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class YMTGridLayoutManager extends GridLayoutManager {
    public YMTGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
