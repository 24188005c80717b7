/*
 * Base class for the screens of the promote publish flow. Each instance registers a receiver in
 * onCreate and finishes itself when the publish-success broadcast arrives, so one successful
 * publishBatch closes every open screen of the flow at once. The receiver is unregistered in
 * onDestroy, and the two calls must stay paired. getStatusBarHeight works out the system status
 * bar height in pixels by reflection.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.lang.reflect.Field;

@PageID("ignore")
public class PromotePublishFlowBaseActivity extends AdvertActivity {
    /**
     * Action that publishBatch broadcasts on success and that every screen of the flow listens
     * for.
     */
    public static final String PUBLISH_PRO_SUCC_ACTION = "publish_pro_succ";

    private BroadcastReceiver publishSuccReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null && PUBLISH_PRO_SUCC_ACTION.endsWith(intent.getAction())){
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        registerReceiver(publishSuccReceiver,new IntentFilter(PUBLISH_PRO_SUCC_ACTION));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        // Reads the status_bar_height resource id from the platform's internal dimen class by
        // reflection, then resolves that id to pixels. Any failure along the way is logged and the
        // method returns 0.
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Sends a batch publish. On success the flow's screens close (the broadcast goes out before this
     * page finishes) and the success page opens with CLEAR_TOP; on a status error the dialog closes
     * and the user stays on this page.
     */
    protected void publishBatch(AdvertApi.PublishBidAdV4Request request) {
        showProgressDialog();
        apiFetcher.fetch(request, new APICallback<AdvertApi.PublishBidAdResponse>() {
            @Override
            public void onFailure(int errorCode, String message, Header[] headers) {
                super.onFailure(errorCode, message, headers);
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用，请稍后重试");
            }

            @Override
            public void onResponse(IAPIRequest request, AdvertApi.PublishBidAdResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    // The broadcast closes the other open screens of the flow. This page also
                    // finishes itself before the success page is started.
                    sendBroadcast(new YMTIntent(PUBLISH_PRO_SUCC_ACTION));
                    finish();
                    Intent intent = PublishAdSuccessActivity.getIntent2Me(response.img_url, response.target_url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(publishSuccReceiver);
    }
}
