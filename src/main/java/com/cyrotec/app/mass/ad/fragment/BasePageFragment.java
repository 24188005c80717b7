/*
 * Starts a subclass's fetchData once the fragment's activity exists and the fragment is visible. A
 * fetching flag suppresses repeat fetches. onActivityCreated, setUserVisibleHint and onStart all
 * call prepareFetchData. onStop resets the flag, and so does becoming visible more than a minute
 * after the last fetch, so the next check fetches again.
 */
package com.cyrotec.app.mass.ad.fragment;

import android.os.Bundle;

import com.cyrotec.app.plugin.common.YmtHoldedFragment;

public abstract class BasePageFragment extends YmtHoldedFragment {
    protected boolean created;
    protected boolean visible;
    protected boolean fetching;
    protected long lastFetchTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // 60000 ms is one minute; e.g. becoming visible 90 s after the last fetch clears fetching
        // so prepareFetchData runs again.
        if (visible && System.currentTimeMillis() - lastFetchTime > 60000) {
            fetching = false;
        }
        prepareFetchData();
    }

    @Override
    public void onStop() {
        super.onStop();
        fetching = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        prepareFetchData();
    }

    public boolean prepareFetchData() {
        // All three conditions must hold; the flags are set before fetchData runs, and the return
        // value tells whether a fetch was started.
        boolean flag = visible && created && !fetching;
        if (flag) {
            lastFetchTime = System.currentTimeMillis();
            fetching = true;
            fetchData();
        }
        return flag;
    }

    public abstract void fetchData();

}
