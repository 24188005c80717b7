/*
 * Routes the adapter's getView to getCoverFlowItem, which subclasses supply; getView is final, so
 * this path cannot be bypassed.
 */
package com.cyrotec.app.mass.ad.view.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: a subclass makes each item's view in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View reusableView, ViewGroup parent) {
        return getCoverFlowItem(position, reusableView, parent);
    }

    /**
     * reusableView may be a recycled view to refill, or null.
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
