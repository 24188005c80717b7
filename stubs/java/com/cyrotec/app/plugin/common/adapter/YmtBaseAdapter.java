/* Stand-in for the host's list adapter base: keeps the caller's list by reference; subclasses make the rows. */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class YmtBaseAdapter<T> extends BaseAdapter {
    private List<T> list;
    private final Context context;

    public YmtBaseAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    /** Shows another list. */
    public void notifyDataSetChanged(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
