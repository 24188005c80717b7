/*
 * Banner header for the supply-selection list. It loads pic_url into the header image at a fixed
 * aspect ratio. A tap on the image records a tracking event and then opens target_url. It reuses
 * the product header layout but touches only the image.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

public class PromoteSelectSupplyHeaderViewItem implements View.OnClickListener, YmtCommonRecyclerAdapter.IViewItem {

    public String pic_url;  //图片地址
    public String target_url; //跳转地址

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_promote_select_product_header, null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView iv = ViewHolderUtil.get(view, R.id.iv_head_banner);

        // Height is screen width × 300 / 750, keeping a 750:300 ratio; for example, a width of
        // 1080 gives 1080*300/750 = 432 px. Integer math truncates any fraction.
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth() * 300 / 750));
        ImageLoadManager.loadImage(view.getContext(), pic_url, iv, R.drawable.supply_select_bar, R.drawable.supply_select_bar);
        // The listener sits on the image, not on the row, so only banner taps jump.
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LocalLog.log(view);
        StatServiceUtil.trackEvent("promote_select_supply", "function","header_banner");
        PluginWorkHelper.jump(target_url);
    }
}
