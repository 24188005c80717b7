/*
 * A recycler list item shown after an ad is published. It shows a full-width banner and a button
 * for checking the ad. onCreateView inflates the layout, and onConfigView binds it: the button
 * posts "go_check_ad" with an empty payload on the event bus, and a banner tap jumps to
 * target_url. The banner is resized to screen width at a 24:75 ratio, and its image is then
 * requested at those same dimensions through PicUtil.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 *description:
  * 发表广告
 */
public class PublishAdSuccessViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Both URLs are set once in the constructor and read during binding and on banner taps.
     */
    public String pic_url;
    public String target_url;
    private ImageView iv_banner;
    private Button btn_check_ad;

    public PublishAdSuccessViewItem(String pic_url, String target_url) {
        this.pic_url=pic_url;
        this.target_url=target_url;
    }

    @Override
    public View onCreateView(Context parent) {
        // The null root leaves the view unattached. The enclosing adapter is left to place it.
        return View.inflate(parent, R.layout.item_publish_ad_success_layout, null);
    }

    @Override
    public void onConfigView(View view) {
        btn_check_ad = (Button)ViewHolderUtil.get(view,R.id.btn_check_ad);
        btn_check_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {LocalLog.log(v);
                RxEvents.getInstance().post("go_check_ad","");
            }
        });
        iv_banner=(ImageView)ViewHolderUtil.get(view,R.id.iv_banner);
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                // With a null or empty target_url, a banner tap only logs.
                if (!TextUtils.isEmpty(target_url)) {
                    PluginWorkHelper.jump(target_url);
                }
            }
        });
        // The cast requires the banner's parent in the layout to be a LinearLayout. The params
        // object is changed in place.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) iv_banner.getLayoutParams();
        int screen_width= DisplayUtil.getScreenWidth();
        // The multiplication runs first so integer division does not truncate the ratio to 0. For
        // example, a 1080 px screen gives 1080*24/75 = 345, with 345.6 truncated.
        int height=screen_width*24/75;
        layoutParams.width=screen_width;
        layoutParams.height=height;
        // Without pic_url the banner keeps its new size but gets no image.
        if (!TextUtils.isEmpty(pic_url)) {
            String url = PicUtil.PicUrlParse(pic_url,screen_width,height);
            ImageLoader.getInstance().displayImage(url, iv_banner);
        }

    }

}
