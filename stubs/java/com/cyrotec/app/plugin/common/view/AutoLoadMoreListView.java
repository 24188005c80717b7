/* Stand-in for the host's load-more list: a ListView with one "loading" footer row while load-more is enabled. */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

public class AutoLoadMoreListView extends ListView {
    private final TextView footer;
    private boolean loadMoreEnabled;

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
    }

    public void setLoadMoreEnable(boolean enable) {
        if (enable && !loadMoreEnabled) addFooterView(footer, null, false);
        if (!enable && loadMoreEnabled) removeFooterView(footer);
        loadMoreEnabled = enable;
    }
}
