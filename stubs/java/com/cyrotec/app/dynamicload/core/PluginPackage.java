/* Stand-in for the host's loaded plug-in: its package name and the Application the host created for it. */
package com.cyrotec.app.dynamicload.core;

import android.app.Application;

public class PluginPackage {
    private final String packageName;
    private final Application application;

    public PluginPackage(String packageName, Application application) {
        this.packageName = packageName;
        this.application = application;
    }

    public String getPackageName() {
        return packageName;
    }

    public Application getApplication() {
        return application;
    }
}
