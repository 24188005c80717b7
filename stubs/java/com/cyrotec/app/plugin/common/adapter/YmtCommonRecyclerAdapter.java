/* Stand-in for the host's list adapter of view items: one view type per item class, bound on every display. */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class YmtCommonRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<IViewItem> items = new ArrayList<>();
    private final List<Class<?>> itemTypes = new ArrayList<>();

    public YmtCommonRecyclerAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
    }

    /** Copies the items, so a caller may go on changing its own list. */
    public void updateData(List<? extends IViewItem> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = items.get(position).getClass();
        if (!itemTypes.contains(type)) itemTypes.add(type);
        return itemTypes.indexOf(type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (IViewItem item : items) {
            if (item.getClass() == itemTypes.get(viewType)) {
                return new RecyclerView.ViewHolder(item.onCreateView(context)) {
                };
            }
        }
        throw new IllegalStateException("no item of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).onConfigView(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface IViewItem {
        View onCreateView(Context context);

        void onConfigView(View view);
    }
}
