/* Stand-in for the host's enlarged-picture popup: the picture at url over the whole screen; a tap closes it. */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

import java.util.List;

public class ShowUploadBitmapPopPublish extends PopupWindow {
    /**
     * url is shown; the host pages through urls from index and may offer deleting, which the
     * stand-in leaves out (the plug-in passes no list and no delete).
     */
    public ShowUploadBitmapPopPublish(String url, int index, List<String> urls, Context context, boolean canDelete) {
        super(new ImageView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageView image = (ImageView) getContentView();
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dismiss());
        ImageLoadManager.loadImage(context, url, image);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
