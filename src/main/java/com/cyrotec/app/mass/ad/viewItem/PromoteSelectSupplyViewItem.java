/*
 * Renders one supply row with name, price, quality score, image and check box. It reports a chosen
 * supply by posting its supply_id as "selected_supply". Three paths post that event: tapping the
 * score, checking the box and tapping the row. Only the row tap sets selected to true. Each bind
 * sets the check box from selected.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

public class PromoteSelectSupplyViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    public int supply_id;
    public String supply_name;
    public String price;
    public String product_img;
    public int score;
    public boolean selected; /*true 选择 false不选择*/

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_promote_select_supply, null);
        return view;
    }

    @Override
    public void onConfigView(View view) {
        final TextView tvPSName = ViewHolderUtil.get(view, R.id.tv_product_name);
        final TextView tvPSPrice = ViewHolderUtil.get(view, R.id.tv_product_price);
        final TextView tvScore = ViewHolderUtil.get(view, R.id.tv_quality_score);
        final CheckBox cb = ViewHolderUtil.get(view, R.id.cb);
        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not fire the previous item's listener and post a stale selection.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(selected);
        final ImageView ivProduct = ViewHolderUtil.get(view, R.id.iv_product);

        tvPSName.setText(supply_name);
        tvPSPrice.setText(price);
        // Appending "" passes text; calling setText with the bare int would treat it as a resource
        // id.
        tvScore.setText(score + "");

        ImageLoadManager.loadImage(view.getContext(), product_img, ivProduct, R.drawable.default_supply_icon, R.drawable.default_supply_icon);

        tvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalLog.log(view);
                StatServiceUtil.trackEvent("promote_select_supply", "function", "score_click");
                RxEvents.getInstance().post("selected_supply", supply_id);
            }
        });
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only checking the box posts; unchecking posts nothing and leaves selected
                // unchanged.
                if (checked) {
                    StatServiceUtil.trackEvent("promote_select_supply", "function", "select");
                    RxEvents.getInstance().post("selected_supply", supply_id);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalLog.log(view);
                StatServiceUtil.trackEvent("promote_select_supply", "function", "select");
                // A row tap sets the flag but leaves the check box alone, so the box reflects it
                // only after the next bind.
                selected = true;
                RxEvents.getInstance().post("selected_supply", supply_id);
            }
        });

    }

}
