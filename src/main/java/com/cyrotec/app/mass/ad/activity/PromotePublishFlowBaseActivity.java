package com.cyrotec.app.mass.ad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@PageID("ignore")
public class PromotePublishFlowBaseActivity extends AdvertActivity {
    public static final String PUBLISH_PRO_SUCC_ACTION = "publish_pro_succ";

    private BroadcastReceiver publishSuccReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter lets only this action through.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering twice, or without registering,
        // throws.
        unregisterReceiver(publishSuccReceiver);
    }
}
