/* Stand-in for the host's pull-to-refresh layout: the support library's SwipeRefreshLayout, reporting a pull through OnPullListener. */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class SwipeRefreshLayoutWithHeaderView extends SwipeRefreshLayout {
    public SwipeRefreshLayoutWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(final OnPullListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefreshing(SwipeRefreshLayoutWithHeaderView.this);
            }
        });
    }

    public interface OnPullListener {
        void onPulling(View headerView);

        void onCanRefreshing(View headerView);

        void onRefreshing(View headerView);
    }
}
