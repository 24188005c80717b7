/* Stand-in for the host's picture URL helper: the image server's resize parameters are not added. */
package com.cyrotec.app.plugin.common.util;

public class PicUtil {
    /** The URL of the picture sized width x height; the stand-in returns the URL as given. */
    public static String PicUrlParse(String url, int width, int height) {
        return url;
    }
}
