/*
 * Empty subclass of the plugin activity that the advert screens extend.
 */
package com.cyrotec.app.mass.ad;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class AdvertActivity extends YmtPluginActivity {
}
