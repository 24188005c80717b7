/*
 * Renders one selectable promotion feature card with an HTML title and subtitle, an image and a
 * check mark. On bind, isChecked picks the background and the check drawable. A tap flips
 * isChecked, redraws the same drawables on the clicked view and posts "promote_select_changed".
 * When is_grey is non-zero, the card is covered and greyed, and a tap opens target_url instead.
 * Every tap records a tracking event keyed by id.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

public class PromoteSelectPromotionViewItem implements View.OnClickListener, YmtCommonRecyclerAdapter.IViewItem {
    public int id;
    public String pic_url;
    /**
     * Changed by onClick and read back in onConfigView, so the choice survives rebinding of the
     * row.
     */
    public boolean isChecked;
    public String title;
    public String sub_title;
    public int is_default; //1是默认
    /**
     * Any non-zero value disables selection and turns a tap into a jump to target_url.
     */
    public int is_grey;
    public String target_url;


    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_promote_select_promotion,null);
    }

    @Override
    public void onConfigView(View view) {
        view.setOnClickListener(this);

        final TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_promotion_name);
        final TextView tvDesc = ViewHolderUtil.get(view, R.id.tv_promotion_desc);
        final ImageView ivProduct = ViewHolderUtil.get(view, R.id.iv_product);
        final ImageView ivCover = ViewHolderUtil.get(view, R.id.iv_cover);

        // Html.fromHtml lets title and sub_title carry formatting markup.
        tvTitle.setText(Html.fromHtml(title));
        tvDesc.setText(Html.fromHtml(sub_title));


        final ImageView cb = ViewHolderUtil.get(view, R.id.cb);

        if (!isChecked){
            view.findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.list_item_bg_no_shadow);
            cb.setImageResource(R.drawable.cb_normal_big);
        } else {
            view.findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.list_item_bg_with_shadow);
            cb.setImageResource(R.drawable.cb_checked_big);
        }

        // The grey state only changes the look here; onClick checks is_grey again on its own.
        if (is_grey != 0){
            cb.setEnabled(false);
            ivCover.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(0xff999999);
            tvDesc.setTextColor(0xff999999);
        } else {
            ivCover.setVisibility(View.GONE);
            cb.setEnabled(true);
            tvTitle.setTextColor(0xff333333);
            tvDesc.setTextColor(0xff666666);
        }

        ImageLoadManager.loadImage(view.getContext(), pic_url, ivProduct, R.drawable.default_supply_icon, R.drawable.default_supply_icon);
    }

    @Override
    public void onClick(View view) {
        LocalLog.log(view);
        if (is_grey == 0){ /*灰度为0时，可选*/
            final ImageView cb = ViewHolderUtil.get(view, R.id.cb);
            // The drawables here must match the isChecked branches in onConfigView, so a bound
            // row and a clicked row look the same.
            isChecked = !isChecked;
            if (!isChecked) {
                StatServiceUtil.trackEvent(new String[]{"promote_select_promotion", "function", "unselect", "supply_id", id + ""});
                view.findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.list_item_bg_no_shadow);
                cb.setImageResource(R.drawable.cb_normal_big);
            } else {
                StatServiceUtil.trackEvent(new String[]{"promote_select_promotion", "function", "select", "supply_id", id + ""});
                view.findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.list_item_bg_with_shadow);
                cb.setImageResource(R.drawable.cb_checked_big);
            }
            // Posted after the flag and the drawables change, so listeners that read isChecked see
            // the new value.
            RxEvents.getInstance().post("promote_select_changed", new Object());
        } else {/*灰度不为0时，跳转*/
            StatServiceUtil.trackEvent(new String[]{"promote_select_promotion", "function", "select_unavailable", "supply_id", id + ""});
            // Greyed cards never change isChecked; they only track the tap and jump.
            PluginWorkHelper.jump(target_url);
        }
    }
}
