/*
 * Pages a ViewPager through banner views that AdManager builds once, up front, from the banner
 * entities. It also keeps a row of guide-dot images in step with the page being shown. Pages come
 * from the prebuilt list rather than being inflated per position, so the pager adds and removes
 * the same LinearLayout objects each time. setPrimaryItem tracks the visible page, recolours the
 * dots and records the view that getCurrentView returns.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdBannerDataEntity;
import com.cyrotec.app.mass.ad.manager.AdManager;

import java.util.List;

public class AdBannerViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<AdBannerDataEntity> dataList;
    private List<LinearLayout> pageViews;
    private ImageView[] guideDots;
    private View currentView;

    private int lastPosition = 0;
    /**
     * -1 matches no page, so the first setPrimaryItem call, even for position 0, still runs the
     * dot update.
     */
    private int currentPosition = -1;

    public AdBannerViewPagerAdapter(Context context, List<AdBannerDataEntity> dataList, ImageView[] guideDots) {
        this.context = context;
        this.dataList = dataList;
        this.guideDots = guideDots;
        this.pageViews = AdManager.getInstance().createBannerViews(context, dataList);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return (arg0 == arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same page, and the position check makes the dot
        // swap happen only when the page changes.
        if (object != null&&currentPosition != position)
        {
            currentPosition = position;
            currentView = ((View) object);

            // Pages past the dot count still become current but leave the dots alone. With 3 dots,
            // a move to page 3 keeps the last highlighted dot lit.
            if(position < guideDots.length){
                guideDots[lastPosition].setBackgroundResource(R.drawable.guide_black);
                guideDots[position].setBackgroundResource(R.drawable.guide_white);
                lastPosition = position;
            }
        }
    }

    public View getCurrentView() {
        return currentView;
    }
}
