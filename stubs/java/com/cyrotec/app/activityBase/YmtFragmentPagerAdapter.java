/* Stand-in for the host's fragment pager adapter: the support library's FragmentPagerAdapter. */
package com.cyrotec.app.activityBase;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class YmtFragmentPagerAdapter extends FragmentPagerAdapter {
    public YmtFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
