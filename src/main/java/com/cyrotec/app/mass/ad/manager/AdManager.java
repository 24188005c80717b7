/*
 * Builds clickable banner views for a list of ad banner entries, one horizontal row per entry.
 * createBannerViews inflates a topic card for each non-null entry and sizes it to the full screen
 * width and a fixed dimension height. It starts an asynchronous image load whose listener swaps
 * placeholders and finally stretches the picture over the card. Where the entry has a target URL,
 * tapping the card records a statistics event and jumps to that URL. The rows are returned to the
 * caller before any image has finished loading.
 */
package com.cyrotec.app.mass.ad.manager;

import android.graphics.Bitmap;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdBannerDataEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    private final int bannerColumns = 2;
    private static AdManager instance;

    public AdManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * public constructor still lets callers make separate instances.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns rows only for non-null entries, so the result can be shorter than the input: [A,
     * null, B] gives two rows, and row positions then no longer match input positions. Null or
     * empty input returns an empty list.
     */
    public List<LinearLayout> createBannerViews(Context context, List<AdBannerDataEntity> banner_data) {
        List<LinearLayout> topic = new ArrayList<LinearLayout>();

        if (banner_data == null || banner_data.size() <= 0) {
            return topic;
        }

        // each non-null banner gets its own row
        for (int i = 0, len = banner_data.size(); i < len; i++) {
            LinearLayout topicLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            topicLayout.setLayoutParams(layoutParams);
            topicLayout.setOrientation(LinearLayout.HORIZONTAL);

            final AdBannerDataEntity entity = banner_data.get(i);

            if (entity != null) {
                // The card spans the whole screen width, and its height comes from a dimension
                // resource; the same width and height are passed to PicUtil so the requested
                // picture matches the card.
                int screenWidth = DisplayUtil.getScreenWidth();
                int width = screenWidth / 1;
                int height = context.getResources().getDimensionPixelSize(R.dimen.px_518);

                // Inflated without a parent, so the card has no layout params until they are set
                // explicitly below.
                ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_special_topic, null);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, height);

                view.setLayoutParams(iconParams);
                final TextView titleView = (TextView) view.findViewById(R.id.tv_topic_title);
                final TextView summaryView = (TextView) view.findViewById(R.id.tv_topic_intro);
                final TextView adTagView = (TextView) view.findViewById(R.id.tv_ad_tag);
                ImageView headBackDrop = (ImageView) view.findViewById(R.id.iv_floating_half_transparent);
                final ImageView headView = (ImageView) view.findViewById(R.id.iv_topic_icon);

                // The ad tag is hidden on every card built here.
                adTagView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(entity.pic_url)) {
                    String head_pic_url = PicUtil.PicUrlParse(entity.pic_url, screenWidth, height);

                    // The load runs asynchronously, so the card is added to its row with the
                    // placeholder state and the listener changes it later; entries without a
                    // pic_url keep whatever the layout shows by default.
                    ImageLoader.getInstance().displayImage(head_pic_url, headView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // While loading, the placeholder is centred without being scaled up.
                            headView.setImageResource(R.drawable.default_img_loading);
                            headView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            headView.setImageResource(R.drawable.default_img_load_failed);
                            headView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            // The title and summary are cleared both on failure and on success, so
                            // no text remains once loading ends; a cancelled load leaves them
                            // unchanged.
                            titleView.setText("");
                            summaryView.setText("");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            titleView.setText("");
                            summaryView.setText("");

                            // New params make the image fill its parent, and FIT_XY stretches the
                            // bitmap to that box without keeping its aspect ratio.
                            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            headView.setLayoutParams(layoutParam);
                            headView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                // The click listener goes on the backdrop image, not the icon; without a
                // target_url the card gets no listener and does not react to taps.
                if (!TextUtils.isEmpty(entity.target_url)) {
                    headBackDrop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocalLog.log(v);
                            // The URL is trimmed both for the statistics event and for the jump,
                            // so surrounding whitespace reaches neither.
                            StatServiceUtil.trackEvent("bid_advert_banner", "function", entity.target_url.trim());
                            PluginWorkHelper.jump(entity.target_url.trim(), "");
                        }
                    });
                }
                // The row is only created for every entry, but it is added to the result only for
                // non-null ones.
                topicLayout.addView(view);
                topic.add(topicLayout);
            }
        }
        return topic;
    }
}
