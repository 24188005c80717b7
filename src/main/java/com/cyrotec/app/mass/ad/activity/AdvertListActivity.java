/*
 * Shows three swipeable tabs in a ViewPager linked to a tab strip. The first tab is a native
 * fragment. The other two use one fragment class created from the weex plugin through
 * PluginManager, and each is told its page by a page_name argument. The starting tab comes from
 * the page_index string extra. Login is checked when the views are built and again on later
 * resumes, with justCreated linking the two checks.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cyrotec.app.activityBase.YmtFragmentPagerAdapter;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.fragment.AdvertAccurateFragment;
import com.cyrotec.app.mass.ad.view.PagerSlidingTabStrip;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

@PageName("推广列表")
@PageID("page_advert_list")
public class AdvertListActivity extends AdvertActivity implements View.OnClickListener {

    /**
     * Pager positions of the three tabs; getItem, getPageTitle and the tab click listener all
     * compare against these, and pageIndex holds one of them.
     */
    public static final int TAB_ACCURATE = 0;
    public static final int TAB_SET_TOP = 1;
    public static final int TAB_BIDDING = 2;

    public static final String ADVERT_LIST_ACTIVITY_KEY = "advert_list_activity";
    private ImageView backButton;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    AdvertAccurateFragment accurateFragment;
    Fragment topFragment;
    Fragment biddingFragment;

    public static Intent getIntent2Me() {
        return newIntent(AdvertListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readPageIndex runs before setContentView so that pageIndex is ready before the views are
        // set up.
        super.onCreate(savedInstanceState);
        readPageIndex();
        setContentView(R.layout.activity_advert_list_recommend);
    }

    /**
     * Defaults to TAB_SET_TOP, which also covers an activity started without an intent.
     */
    private int pageIndex = TAB_SET_TOP;

    private void readPageIndex() {
        if (getIntent() != null) {
            try {
                // A missing extra makes parseInt(null) throw NumberFormatException, as does text
                // such as "abc", and both fall back to TAB_SET_TOP; "0" selects the accurate tab.
                // The value is not range-checked here.
                pageIndex = Integer.parseInt(getIntent().getStringExtra("page_index"));
            } catch (Exception e) {
                LocalLog.log(e);
                pageIndex = TAB_SET_TOP;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        backButton = (ImageView) findViewById(R.id.iv_back);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_message_sub_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_message_sub_tabs);

        backButton.setOnClickListener(this);

        // The adapter calls getItem only when it needs a fragment. Each call for a known position
        // creates a new fragment and overwrites the matching field, so those fields refer to the
        // latest fragment built for their tab.
        viewPager.setAdapter(new YmtFragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == TAB_ACCURATE) {
                    accurateFragment = new AdvertAccurateFragment();
                    fragment = accurateFragment;
                } else if (position == TAB_SET_TOP) {
                    // Both remote tabs use the same fragment class; only the page_name argument,
                    // advert_list here and bidding_ad_list below, tells them which page to show.
                    topFragment = PluginManager.getInstance().createFragment("com.cyrotec.app.mass.weex", "com.cyrotec.app.mass.weex.fragment.WeexFragment");
                    Bundle bundle = new Bundle();
                    bundle.putString("page_name", "advert_list");
                    topFragment.setArguments(bundle);
                    fragment = topFragment;
                } else if (position == TAB_BIDDING) {
                    biddingFragment = PluginManager.getInstance().createFragment("com.cyrotec.app.mass.weex", "com.cyrotec.app.mass.weex.fragment.WeexFragment");
                    Bundle bundle = new Bundle();
                    bundle.putString("page_name", "bidding_ad_list");
                    biddingFragment.setArguments(bundle);
                    fragment = biddingFragment;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Positions outside the three tabs fall back to the base title.
                return position == TAB_ACCURATE ? "精准推广" : position == TAB_SET_TOP ? "置顶推广" : position == TAB_BIDDING ? "标王推广" : super.getPageTitle(position);
            }
        });
        setupTabStrip();
        // Only the first two tabs send a tracking event when clicked.
        tabStrip.setOnTabClickListener(position -> {
            if (position == TAB_ACCURATE) {
                StatServiceUtil.trackEvent(ADVERT_LIST_ACTIVITY_KEY, "function", "tab_accurate", "select", "bid_advert_list_page");
            } else if (position == TAB_SET_TOP) {
                StatServiceUtil.trackEvent(ADVERT_LIST_ACTIVITY_KEY, "function", "tab_set_top", "select", "advert_set_top_page");
            }
        });
        // Marks the first resume after the views are built so that onResume skips its logout
        // check. Without it, a user sent to login just below would have the page closed by the
        // resume that follows.
        justCreated = true;
        if (!((YmtPluginActivity) getHostActivity()).getPhoneNumberManager().isLoggedIn()) {
            ((YmtPluginActivity) getHostActivity()).getPhoneNumberManager().goToLogin("", YMTApp.getApp().getCurrentActivity());
        }
        // ViewPager clamps an out-of-range index, so page_index "5" opens the last tab and "-1"
        // opens the first.
        viewPager.setCurrentItem(pageIndex);
    }

    private void setupTabStrip() {
        tabStrip.setTabBackground(R.color.transparent);
        tabStrip.setShouldExpand(true);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_32));
        // These are opaque ARGB colours: lighter grey for unselected tab text, darker for the
        // selected tab and the indicator.
        tabStrip.setTextColor(0xff999999);
        tabStrip.setTabSelectTextColor(0xff333333);
        tabStrip.setIndicatorColor(0xff444444);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.px_4));
        tabStrip.setHasUnreadMsgCount(true);
        tabStrip.setViewPager(viewPager);
    }


    @Override
    public void onClick(View v) {
        LocalLog.log(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private boolean justCreated;

    @Override
    public void onResume() {
        super.onResume();
        // On a later resume, a logged-out user causes the host activity to be finished, not only
        // this page.
        if (!justCreated && !((YmtPluginActivity) getHostActivity()).getPhoneNumberManager().isLoggedIn()) {
            //已退出登录时关闭页面
            ((YmtPluginActivity) getHostActivity()).finish();
        }
        // Cleared after every resume, so only the resume right after initViews is skipped.
        justCreated = false;
    }
}
