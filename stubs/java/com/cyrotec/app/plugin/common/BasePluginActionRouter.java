/* Stand-in for the host's plug-in router base: remembers the package the host loaded. */
package com.cyrotec.app.plugin.common;

import com.cyrotec.app.dynamicload.core.PluginPackage;

public class BasePluginActionRouter {
    protected PluginPackage pluginPackage;

    public void onPluginLoaded(PluginPackage pluginPackage) {
        this.pluginPackage = pluginPackage;
    }
}
