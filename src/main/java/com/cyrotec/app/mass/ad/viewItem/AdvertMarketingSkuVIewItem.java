/*
 * Renders one purchasable SKU as a full-width recycler row and handles its buy button.
 * onConfigView fills the row from sku and hides the tag, discount and content views when their
 * text is empty. A tap on the buy button logs and tracks the click. It then either builds a local
 * confirmation popup from sku and protocol, whose confirm button jumps to sku.target_url, or hands
 * popPayloadEntity to PopupViewManager when that entity is set. The click handlers read the three
 * fields at tap time, not at bind time, so later changes to them apply to the next tap.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.view.ProtocolPopUp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

public class AdvertMarketingSkuVIewItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Source of the row's texts, the price and the confirm target URL.
     */
    public AdvertMarketingEntity.Sku sku;
    /**
     * When non-null, this entity replaces the built-in confirmation popup entirely.
     */
    public CommonPopupEntity popPayloadEntity;
    /**
     * Read only on the built-in popup path.
     */
    public String protocol;

    public AdvertMarketingSkuVIewItem(AdvertMarketingEntity.Sku sku, CommonPopupEntity popPayloadEntity, String protocol) {
        this.sku = sku;
        this.popPayloadEntity = popPayloadEntity;
        this.protocol = protocol;
    }

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_marketing_sku, null);
        // View.inflate with a null parent drops the layout's root size, so the width is pinned to
        // the screen and the height wraps its content.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_tag = (TextView) ViewHolderUtil.get(view, R.id.tv_tag);
        TextView tv_name = (TextView) ViewHolderUtil.get(view, R.id.tv_name);
        TextView tv_content = (TextView) ViewHolderUtil.get(view, R.id.tv_content);
        TextView tv_desc = (TextView) ViewHolderUtil.get(view, R.id.tv_desc);
        TextView tv_price = (TextView) ViewHolderUtil.get(view, R.id.tv_price);
        TextView tv_buy = (TextView) ViewHolderUtil.get(view, R.id.tv_buy);
        TextView tv_discount = (TextView) ViewHolderUtil.get(view, R.id.tv_discount);

        if (TextUtils.isEmpty(sku.tag)) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(sku.tag);
        }
        if (TextUtils.isEmpty(sku.discount)) {
            tv_discount.setVisibility(View.GONE);
        } else {
            tv_discount.setVisibility(View.VISIBLE);
            // The discount text is parsed as HTML, so any markup in it is rendered rather than
            // shown literally.
            tv_discount.setText(Html.fromHtml(sku.discount));
        }
        // Trimming makes whitespace-only content count as empty, so "  " hides the view, while
        // non-empty content is shown untrimmed.
        if (TextUtils.isEmpty(sku.content.trim())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(sku.content);
        }
        tv_name.setText(sku.name);
        tv_desc.setText(sku.desc);
        // The price is stored in hundredths and long division drops the remainder, so 1999 shows
        // as "19".
        tv_price.setText(sku.price / 100L + "");

        // 立即订购
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                // The click is tracked before the branch, so it is counted on both popup paths,
                // with the SKU name as the last event field.
                StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function",
                        "click_buy", "id_type", sku.name});

                // 为空则弹出默认弹框
                if (popPayloadEntity == null) {
                    ProtocolPopUp protocolPopUp = new ProtocolPopUp(v.getContext());

                    protocolPopUp.show();
                    protocolPopUp.setCancelable(true);
                    protocolPopUp.setContent(sku.name, sku.content, sku.desc);
                    protocolPopUp.setTitle("请确认购买");
                    protocolPopUp.setProtocol(protocol, "", true);
                    // The subtitle is HTML: a currency sign shrunk by three nested small tags,
                    // followed by the same truncated amount as the row, so 1999 gives ￥19.
                    protocolPopUp.setSubTitle("<small><small><small>￥</small></small></small>" + sku.price / 100L);
                    protocolPopUp.setButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocalLog.log(v);
                            PluginWorkHelper.jump(sku.target_url);
                        }
                    });
                } else {
                    PopupViewManager.getInstance().showPopupView(popPayloadEntity);
                }
            }
        });
    }
}
