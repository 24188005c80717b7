/*
 * Renders a tip row whose text is always set and whose image appears only when a picture URL is
 * present. When the image is shown, it loads through ImageLoadManager, and a tap on it logs,
 * tracks the picture URL and jumps to tip.target_url.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

public class AdvertMarketingTipViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Holds the text, the optional picture URL and the jump target for this row.
     */
    public AdvertMarketingEntity.Tip tip;

    public AdvertMarketingTipViewItem(AdvertMarketingEntity.Tip tip) {
        this.tip = tip;
    }

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_item_marketing_tip, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_tip_text = (TextView) ViewHolderUtil.get(view, R.id.tv_tip_text);
        ImageView iv_tip = (ImageView) ViewHolderUtil.get(view, R.id.iv_tip);

        tv_tip_text.setText(tip.tip_text);

        // A null or empty pic_url hides the image and sets no listener; a listener from an earlier
        // bind stays attached, but a GONE view receives no taps.
        if (TextUtils.isEmpty(tip.pic_url)){
            iv_tip.setVisibility(View.GONE);
        }else {
            iv_tip.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(view.getContext(), tip.pic_url, iv_tip);

            // 脚标
            iv_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    // The picture URL, not a name, identifies the tip in the tracked event.
                    StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function",
                            "click_tip", "id_type", tip.pic_url});
                    PluginWorkHelper.jump(tip.target_url);
                }
            });
        }
    }
}
