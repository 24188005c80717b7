/*
 * Shows the daily budget in a full-width row; a tap on it posts "go_budget_edit" on the RxEvents
 * bus with an empty payload for a subscriber to handle.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BudgetViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Set by the caller before binding and held in hundredths of the displayed unit; with no
     * constructor, the default is 0.
     */
    public long daily_budget;

    @Override

    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_promote_budget, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_budget = view.findViewById(R.id.tv_budget);

        // Long division truncates, so 12345 shows as "123田币".
        tv_budget.setText(daily_budget / 100 + "田币");

        // 去预算编辑页
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                RxEvents.getInstance().post("go_budget_edit", "");
            }
        });
    }
}
