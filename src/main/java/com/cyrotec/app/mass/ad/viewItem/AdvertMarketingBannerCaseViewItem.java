/*
 * Builds a list row that shows a marketing banner, an animated GIF and three switchable case tabs.
 * onCreateView inflates the layout once at full screen width, and onConfigView binds the data on
 * every bind. It loads the banner and case images, sends taps on both banner views to the banner's
 * target_url, and decodes the GIF from the image loader's disk cache on an io thread before
 * passing it to the GifView on the main thread. The three radio buttons behave as one exclusive
 * group because each click handler unchecks the other two and shows only its own cover. A tap on
 * the case image opens the case whose tab is checked.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.graphics.Movie;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.mass.view.GifView;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdvertMarketingBannerCaseViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Supplies pic_url for the static image, gif_url for the animation and target_url for taps on
     * either of them.
     */
    public AdvertMarketingEntity.Banner banners;
    /**
     * Read only at fixed indexes 0, 1 and 2, so a list with fewer than three entries makes
     * onConfigView throw IndexOutOfBoundsException.
     */
    public ArrayList<AdvertMarketingEntity.Case> cases;

    public AdvertMarketingBannerCaseViewItem(AdvertMarketingEntity.Banner banners, ArrayList<AdvertMarketingEntity.Case> cases) {
        this.banners = banners;
        this.cases = cases;
    }

    @Override
    public View onCreateView(Context context) {
        // With no parent given, the inflated root gets no layout params, so they are set here,
        // with the width fixed to the screen width.
        View view = View.inflate(context, R.layout.view_item_marketing_banners, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        ImageView bannerImage = (ImageView) ViewHolderUtil.get(view, R.id.iv_banner);
        GifView gifView = (GifView) ViewHolderUtil.get(view, R.id.gv_gif);
        ImageView cover1 = (ImageView) ViewHolderUtil.get(view, R.id.iv_cover1);
        ImageView cover2 = (ImageView) ViewHolderUtil.get(view, R.id.iv_cover2);
        ImageView cover3 = (ImageView) ViewHolderUtil.get(view, R.id.iv_cover3);
        RadioButton case1 = (RadioButton) ViewHolderUtil.get(view, R.id.tv_case_1);
        RadioButton case2 = (RadioButton) ViewHolderUtil.get(view, R.id.tv_case_2);
        RadioButton case3 = (RadioButton) ViewHolderUtil.get(view, R.id.tv_case_3);
        ImageView caseImage = (ImageView) ViewHolderUtil.get(view, R.id.iv_case);
        ImageLoadManager.loadImage(view.getContext(), banners.pic_url, bannerImage);
        // The case image follows the checked tab (the first on a new row, the user's pick on a
        // rebound one), and tab clicks below replace it.
        ImageLoadManager.loadImage(view.getContext(), cases.get(case3.isChecked() ? 2 : case2.isChecked() ? 1 : 0).pic_url, caseImage);
        // The GIF and the static banner open the same target.
        gifView.setOnClickListener(v -> {
            LocalLog.log(v);
            PluginWorkHelper.jump(banners.target_url);
        });
        bannerImage.setOnClickListener(v -> {
            LocalLog.log(v);
            PluginWorkHelper.jump(banners.target_url);
        });
        // Load the cached GIF file off the main thread, then play it on the main thread
        Observable.just(banners.gif_url).subscribeOn(Schedulers.io())
                .map(s -> {
                    // This call blocks on the io thread until the image loader has handled the
                    // URL; its bitmap is discarded, and only the disk cache file read next is
                    // used.
                    ImageLoader.getInstance().loadImageSync(s);
                    File file = ImageLoader.getInstance().getDiskCache().get(s);
                    Movie movie = null;
                    FileInputStream stream = null;
                    try {
                        // If the disk cache holds no file for the URL, this constructor throws,
                        // the catch below logs it and null is returned as the movie.
                        stream = new FileInputStream(file);
                        movie = Movie.decodeStream(stream);
                    } catch (Throwable e) {
                        LocalLog.log(e);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                LocalLog.log(e);
                                e.printStackTrace();
                            }
                        }
                    }
                    return movie;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(movie -> {
                    // Runs on the main thread because of observeOn, after the blocking load and
                    // decode have finished off it.
                    gifView.a(movie);
                    gifView.b();
                });

        // Since only one tab is checked at a time, this tap tracks and opens that case; with no
        // tab checked it does nothing.
        caseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                if (case1.isChecked()) {
                    StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function", "click_case", "id_type", cases.get(0).pic_url});
                    PluginWorkHelper.jump(cases.get(0).target_url);
                } else if (case2.isChecked()) {
                    StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function", "click_case", "id_type", cases.get(1).pic_url});
                    PluginWorkHelper.jump(cases.get(1).target_url);
                } else if (case3.isChecked()) {
                    StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function", "click_case", "id_type", cases.get(2).pic_url});
                    PluginWorkHelper.jump(cases.get(2).target_url);
                }
            }
        });
        // The listeners below are set again on every bind, so each bind replaces the previous
        // handlers with ones that read the current cases.
        case1.setText(cases.get(0).title);
        // The RadioButton checks itself on click. This handler then unchecks the other two tabs,
        // shows only cover1, tracks the tab title and swaps the case image; the handlers for case2
        // and case3 do the same for their own index.
        case1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                case2.setChecked(false);
                case3.setChecked(false);
                cover1.setVisibility(View.VISIBLE);
                cover2.setVisibility(View.INVISIBLE);
                cover3.setVisibility(View.INVISIBLE);
                StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function", "click_case_tab", "id_type", cases.get(0).title});
                ImageLoadManager.loadImage(view.getContext(), cases.get(0).pic_url, caseImage);
            }
        });
        case2.setText(cases.get(1).title);
        case2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                case1.setChecked(false);
                case3.setChecked(false);
                cover1.setVisibility(View.INVISIBLE);
                cover2.setVisibility(View.VISIBLE);
                cover3.setVisibility(View.INVISIBLE);
                StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function", "click_case_tab", "id_type", cases.get(1).title});
                ImageLoadManager.loadImage(view.getContext(), cases.get(1).pic_url, caseImage);
            }
        });
        case3.setText(cases.get(2).title);
        case3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                case2.setChecked(false);
                case1.setChecked(false);
                cover1.setVisibility(View.INVISIBLE);
                cover2.setVisibility(View.INVISIBLE);
                cover3.setVisibility(View.VISIBLE);
                StatServiceUtil.trackEvent(new String[]{"bid_advert_marketing", "function", "click_case_tab", "id_type", cases.get(2).title});
                ImageLoadManager.loadImage(view.getContext(), cases.get(2).pic_url, caseImage);
            }
        });
    }
}
