/*
 * A selectable supply row in a recycler list. The caller fills the public fields before binding.
 * onConfigView shows the name and price, hides the quality score and label, and loads the product
 * image with a default icon as fallback. A tap on the row or on the score view checks the
 * checkbox. The checkbox listener then records a stat event and posts "selected_supply" with
 * supply_id, and unchecking posts nothing.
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

public class RealisationSelectSupplyViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    public int supply_id;
    public String supply_name;
    public String price;
    public int score;
    public String product_img;

    @Override
    public View onCreateView(Context parent) {
        return LayoutInflater.from(parent).inflate(R.layout.view_item_promote_select_supply, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView tvProductName = (TextView) ViewHolderUtil.get(view, R.id.tv_product_name);
        TextView tvProductPrice = (TextView) ViewHolderUtil.get(view, R.id.tv_product_price);
        TextView tvQualityScore = (TextView) ViewHolderUtil.get(view, R.id.tv_quality_score);
        final CheckBox cb = (CheckBox) ViewHolderUtil.get(view, R.id.cb);
        // The reset runs before the new listener is set. If the view was bound earlier, the old
        // listener may fire here, but it ignores unchecking.
        cb.setChecked(false);
        ImageView iv_product = (ImageView) ViewHolderUtil.get(view, R.id.iv_product);

        tvProductName.setText(supply_name);
        tvProductPrice.setText(price);
        tvQualityScore.setVisibility(View.GONE);
        ViewHolderUtil.get(view, R.id.lable).setVisibility(View.GONE);
        ImageLoadManager.loadImage(view.getContext(), product_img, iv_product, R.drawable.default_supply_icon, R.drawable.default_supply_icon);
        // CompoundButton fires this only on an actual change. A tap on an already checked row
        // therefore posts nothing again until the next bind resets the box.
        cb.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                StatServiceUtil.trackEvent("promote_select_supply", "function", "select");
                RxEvents.getInstance().post("selected_supply", supply_id);
            }
        });
        // Because the score view is hidden above, this path only runs if the view is shown again.
        tvQualityScore.setOnClickListener((v) -> {
            LocalLog.log(v);
            cb.setChecked(true);
        });

        // A row tap checks the box, and the listener above then sends the selection.
        view.setOnClickListener((v)->{
            LocalLog.log(v);
            cb.setChecked(true);
        });
    }
}
