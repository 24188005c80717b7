/*
 * Stand-in for the host's plug-in manager: other plug-ins (the weex pages) are not here, so
 * createFragment gives a plain fragment that shows the page_name it was given.
 */
package com.cyrotec.app.dynamicload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    public Fragment createFragment(String pluginPackage, String fragmentClass) {
        return new HostPageFragment();
    }

    /** The other plug-in's page: its page_name, centred. */
    public static class HostPageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView page = new TextView(inflater.getContext());
            page.setGravity(Gravity.CENTER);
            page.setText(getArguments() == null ? "" : getArguments().getString("page_name"));
            return page;
        }
    }
}
