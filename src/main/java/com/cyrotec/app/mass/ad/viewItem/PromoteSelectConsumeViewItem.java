/*
 * Renders one daily-budget option row in the promotion setup list and turns a choice into a budget
 * posted on the event bus as "putDailyBudget". Tapping the row marks it selected. For a preset
 * option, the tap also posts tcoin unless tcoin exceeds budget_max. A user-defined option that is
 * already selected instead shows an edit field and a confirm button. The confirm button multiplies
 * the typed value by 100, checks it against budget_min and budget_max, and posts it the same way.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

public class PromoteSelectConsumeViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    public String text;
    /**
     * budget_min, budget_max and tcoin are kept in hundredths of the unit shown. The UI divides
     * them by 100 for display and multiplies typed input by 100 before comparing.
     */
    public long budget_min;
    public long budget_max;
    /**
     * A value of 1 marks the option whose amount the user types in; selectBudget posts nothing for
     * such an option.
     */
    public int user_defined;
    public int is_selected;
    public long tcoin;

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_promote_select_consume,null);
    }

    @Override
    public void onConfigView(final View view) {
        view.setOnClickListener(view1 -> {
            LocalLog.log(view1);
            selectBudget(view1);
        });

        final CheckBox cb = ViewHolderUtil.get(view, R.id.cbx_consume_selected);
        final TextView tvBudget = ViewHolderUtil.get(view, R.id.tv_budget);

        final RelativeLayout rvBudgetEdt = ViewHolderUtil.get(view, R.id.rv_budget_edt);
        final EditText edtBudget = ViewHolderUtil.get(view, R.id.edt_budget);
        Button btnCheckBudget = ViewHolderUtil.get(view, R.id.btn_check_budget);

        // Edit mode needs both flags. selectBudget sets is_selected but changes no visibility, so
        // the field appears only after the row is bound again.
        if (user_defined == 1 && is_selected == 1) {
            tvBudget.setVisibility(View.GONE);
            rvBudgetEdt.setVisibility(View.VISIBLE);
            btnCheckBudget.setVisibility(View.VISIBLE);

            edtBudget.setHint("请输入田币数额(最少"+budget_min/100+")");

            if (tcoin > 0){
                // Prefills the field in display units: for example, tcoin 5000 shows "50", and
                // integer division drops any remainder.
                edtBudget.setText(tcoin/100+"");
            }

            btnCheckBudget.setOnClickListener(view1 -> {
                LocalLog.log(view1);
                if (!TextUtils.isEmpty(edtBudget.getText().toString())) {
                    long newBudget = Long.valueOf(edtBudget.getText().toString());
                    // Example with budget_min 1000: typing 8 gives 800, which is below the
                    // minimum, so a toast shows and the field clears. Typing 12 gives 1200, which
                    // passes and is then checked against budget_max.
                    if (newBudget * 100 >= budget_min) {
                        if (newBudget * 100 > budget_max) {
                            ToastUtil.show("您填写的限额高于您的田币余额");
                            edtBudget.setText("");
                        } else {
                            RxEvents.getInstance().post("putDailyBudget", newBudget * 100);
                        }
                    } else {
                        ToastUtil.show("最少 " + budget_min / 100 + " 田币");
                        edtBudget.setText("");
                    }
                }
            });
        } else {
            tvBudget.setVisibility(View.VISIBLE);
            rvBudgetEdt.setVisibility(View.GONE);
            btnCheckBudget.setVisibility(View.GONE);
        }

        tvBudget.setText(text);

        cb.setSelected(is_selected == 1);

    }

    private void selectBudget(View view1) {
        // Announces the selection change on the bus before this row flags itself and its check box
        // as selected.
        RxEvents.getInstance().post("refreshProductSelected", new Object());/*选中商品*/

        is_selected = 1;

        final CheckBox cb = ViewHolderUtil.get(view1, R.id.cbx_consume_selected);
        cb.setSelected(true);/*选中预算*/

        // Only a preset option posts its amount here; a user-defined option waits for its confirm
        // button in onConfigView.
        if (user_defined == 0) {
            if (tcoin > budget_max){
                ToastUtil.show("您选择的限额高于您的田币余额");
            } else {
                RxEvents.getInstance().post("putDailyBudget", tcoin);
            }
        }
    }

}
