/* Stand-in for the host's base of a plug-in's preferences; the plug-in's subclass opens its own file. */
package com.cyrotec.app.plugin.common;

public abstract class YmtPluginPrefrences {
}
