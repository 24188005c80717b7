/*
 * After the base router handles a loaded plugin, binds the plugin's application to AdvertApp, but
 * only while no instance is set yet.
 */
package com.cyrotec.app.mass.ad;

import com.cyrotec.app.dynamicload.core.PluginPackage;
import com.cyrotec.app.plugin.common.BasePluginActionRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.Trace;

public class PluginActionRouter extends BasePluginActionRouter {
    @Override
    public void onPluginLoaded(PluginPackage pluginPackage) {
        super.onPluginLoaded(pluginPackage);
        if (AdvertApp.getInstance() == null) {
            try {
                // A null application is only traced and is then passed on, leaving the instance
                // null so the next plugin load tries again.
                if (pluginPackage.getApplication() == null) {
                    Trace.d("plugin application is null", "" + pluginPackage.getPackageName());
                }
                AdvertApp.initInstance((AdvertApp) pluginPackage.getApplication());
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

        }
    }
}
