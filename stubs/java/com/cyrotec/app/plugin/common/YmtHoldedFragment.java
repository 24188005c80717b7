/*
 * Stand-in for the host's plug-in page fragment: a support Fragment that inflates the page's
 * getLayoutResId() and hands the root to initViews(root) before onActivityCreated, with a fetcher
 * answered by StubServer.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.APIFetcher;

public abstract class YmtHoldedFragment extends Fragment {
    protected APIFetcher apiFetcher = APIFactory.getApiFetcher(null);

    public abstract int getLayoutResId();

    public abstract void initViews(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        initViews(root);
        return root;
    }

    /** The activity that holds the page. */
    public Activity getAttachActivity() {
        return getActivity();
    }
}
