/*
 * Shows an optional hint bar above four advert effect figures and routes taps to RxEvents. The
 * hint bar appears only for a non-null hint with non-empty reason_text; it renders that text as
 * HTML and posts "hint_bar_click" with the hint object. Average price and cost are divided by 100
 * into decimals, while contacts and visitors are shown as they are. Both the title area and the
 * data area post "go_effect_detail" carrying this item.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertEffect;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertHint;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PromoteEffectViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Must be non-null when onConfigView runs, because its figures are read without a check.
     */
    public BidAdvertEffect bidAdvertEffect;
    /**
     * May be null, in which case the hint bar stays hidden.
     */
    public BidAdvertHint bidAdvertHint;

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_promote_effect, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        View fl_ad_hint = ViewHolderUtil.get(view, R.id.fl_ad_hint);
        View ll_effect_title = ViewHolderUtil.get(view, R.id.ll_effect_title);
        View ll_effect_data = ViewHolderUtil.get(view, R.id.ll_effect_data); // 带效果详情页跳转箭头

        TextView tv_ad_hint = (TextView) ViewHolderUtil.get(view, R.id.tv_ad_hint);
        TextView tv_avg_price = (TextView) ViewHolderUtil.get(view, R.id.tv_avg_price);
        TextView tv_cost = (TextView) ViewHolderUtil.get(view, R.id.tv_cost);
        TextView tv_visitor = (TextView) ViewHolderUtil.get(view, R.id.tv_visitor);
        TextView tv_contract = (TextView) ViewHolderUtil.get(view, R.id.tv_contract);

        if (bidAdvertHint != null && !TextUtils.isEmpty(bidAdvertHint.reason_text)) {
            fl_ad_hint.setVisibility(View.VISIBLE);
            tv_ad_hint.setText(Html.fromHtml(bidAdvertHint.reason_text));

            fl_ad_hint.setOnClickListener(v->{
                LocalLog.log(v);
                RxEvents.getInstance().post("hint_bar_click", bidAdvertHint);
            });
        } else {
            fl_ad_hint.setVisibility(View.GONE);
        }

        // Floating division keeps fractions, so 350 shows as "3.5".
        tv_avg_price.setText(bidAdvertEffect.avg_pricing * 1D / 100 + "");
        tv_cost.setText(bidAdvertEffect.ad_cost * 1D / 100 + "");

        tv_contract.setText(bidAdvertEffect.ad_contact+"");
        tv_visitor.setText(bidAdvertEffect.ad_visitor+"");

        // Posting this item, not just the effect, gives the subscriber both bidAdvertEffect and
        // bidAdvertHint.
        ll_effect_data.setOnClickListener(v -> {
            LocalLog.log(v);
            // 去效果详情页
            RxEvents.getInstance().post("go_effect_detail", this);
        });

        // This uses the same event and payload as the data area, so both areas lead to the same
        // handling.
        ll_effect_title.setOnClickListener(v -> {
            LocalLog.log(v);
            // 去效果详情页
            RxEvents.getInstance().post("go_effect_detail", this);
        });
    }
}
