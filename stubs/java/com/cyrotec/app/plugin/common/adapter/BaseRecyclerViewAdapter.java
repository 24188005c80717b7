/*
 * Stand-in for the host's RecyclerView adapter base: header rows, then the data rows, then a
 * "loading" footer row while it is enabled; with no data rows the empty view (which carries its
 * own header copy) stands in for the headers and rows. Subclasses make and bind the data rows;
 * configViewHolder gets the data index.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0, TYPE_FOOTER = -1, TYPE_EMPTY = -2, TYPE_HEADER = 1000;

    protected Context context;
    protected List dataItemList = new ArrayList();
    private final List<View> headers = new ArrayList<>();
    private View emptyView;
    private boolean footerEnabled;

    public BaseRecyclerViewAdapter(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
    }

    public abstract RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType);

    public abstract void configViewHolder(RecyclerView.ViewHolder holder, int position);

    public void updateData(List data) {
        dataItemList = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return position >= 0 && position < dataItemList.size() ? dataItemList.get(position) : null;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setFooterViewEnabled(boolean enabled) {
        if (footerEnabled != enabled) {
            footerEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    private boolean showsEmpty() {
        return dataItemList.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        int rows = showsEmpty() ? 1 : headers.size() + dataItemList.size();
        return rows + (footerEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (!showsEmpty() && position < headers.size()) return TYPE_HEADER + position;
        if (footerEnabled && position == getItemCount() - 1) return TYPE_FOOTER;
        return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row;
        if (viewType >= TYPE_HEADER) {
            row = headers.get(viewType - TYPE_HEADER);
        } else if (viewType == TYPE_EMPTY) {
            row = emptyView;
        } else if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setText("加载中...");
            footer.setPadding(0, 24, 0, 24);
            footer.setGravity(android.view.Gravity.CENTER);
            row = footer;
        } else {
            return initViewHolder(parent, viewType);
        }
        if (row.getParent() instanceof ViewGroup) ((ViewGroup) row.getParent()).removeView(row);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) configViewHolder(holder, position - headers.size());
    }
}
