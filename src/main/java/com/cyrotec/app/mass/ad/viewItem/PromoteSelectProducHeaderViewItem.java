/*
 * Header row for the product-selection list. It inflates the header layout, shows the drawable
 * resource passed to the constructor in the banner image, and hides the tips text on every bind.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PromoteSelectProducHeaderViewItem implements View.OnClickListener,YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Drawable resource id applied to the banner image each time the row is bound.
     */
    private int resId;

    public PromoteSelectProducHeaderViewItem(int resId) {
        this.resId = resId;
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_promote_select_product_header,null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView iv = ViewHolderUtil.get(view,R.id.iv_head_banner);
        TextView tv = ViewHolderUtil.get(view,R.id.tv_tips);
        iv.setImageResource(resId);
        // The tips text is hidden unconditionally, so this header shows only the banner.
        tv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        LocalLog.log(view);
    }
}
