/*
 * Base for mall cards: cards sort by ascending index and count as equal whenever they share a
 * class.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.support.annotation.NonNull;

import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

public abstract class MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem, Comparable<MallItemEntity> {
    protected int index;

    @Override
    public int compareTo(@NonNull MallItemEntity o) {
        return index - o.index;
    }

    @Override
    public boolean equals(Object obj) {
        // Content is ignored, so any two banners are equal and hash the same.
        return this == obj || null != obj && getClass() == obj.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
