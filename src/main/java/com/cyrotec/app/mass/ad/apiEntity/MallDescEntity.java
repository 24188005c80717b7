/*
 * A mall card showing a title, a tip and a background image; tapping it opens target_url.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MallDescEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Package-private fields that Gson fills by reflection from the JSON; there are no setters.
     */
    String title;
    String tip;
    String background;
    String target_url;

    @Override
    public View onCreateView(Context parent) {
        // Inflated with no parent, hence the layout params set in onConfigView.
        return View.inflate(parent, R.layout.view_mall_together_desc, null);
    }

    @Override
    public void onConfigView(View parent) {
        TextView titleView = ViewHolderUtil.get(parent, R.id.tv_mall_together_desc_title);
        TextView tipView = ViewHolderUtil.get(parent, R.id.tv_mall_together_desc_tip);
        ImageView backgroundView = ViewHolderUtil.get(parent, R.id.iv_mall_together_desc_background);
        // Full screen width, with the height sized to the content.
        parent.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        tipView.setText(tip);
        titleView.setText(title);
        // Universal Image Loader loads the background URL asynchronously into the view.
        ImageLoader.getInstance().displayImage(background, backgroundView);
        parent.setOnClickListener((view -> {
            // Logs the tapped view before navigating.
            LocalLog.log(view);
            PluginWorkHelper.jump(target_url);
        }));
    }
}
