/* Stand-in for the host's image loading: hands the URL to Universal Image Loader. */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadManager {
    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int loadingRes, int failedRes) {
        ImageLoader.getInstance().displayImage(url, imageView, new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes).showImageOnFail(failedRes).showImageForEmptyUri(failedRes)
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    public static void loadAvatar(Context context, String url, ImageView imageView, int loadingRes, int failedRes) {
        loadImage(context, url, imageView, loadingRes, failedRes);
    }
}
