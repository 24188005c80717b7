/*
 * Stand-in for the host's page router. Host pages (web links, weex pages, category select, order
 * pay) start an ACTION_VIEW Intent with their URL and nothing more; the plug-in's own screens open
 * with the extras they read. Order pay answers unpaid.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.google.gson.Gson;

import java.util.List;

public class PluginWorkHelper {
    private static final String PACKAGE = "com.cyrotec.app.mass.ad";

    public static void jump(String url) {
        if (TextUtils.isEmpty(url)) return;
        if ("promotion_select_product".equals(url)) {
            start(screen("PromoteSelectProductActivity"));
        } else {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void jump(String url, String source) {
        jump(url);
    }

    public static void goWeex(String page) {
        jump("ymtpage://weex?page_name=" + page);
    }

    public static void goBidAdDetail(int adId) {
        start(screen("PromoteDetailActivity").putExtra("ad_id", String.valueOf(adId)));
    }

    /** One supply: smart pricing needs promotion locations, so the pick of locations comes first. */
    public static void goSmartAd(long supplyId) {
        start(screen("PromoteSelectPromotionActivity").putExtra("supplies", "[" + supplyId + "]"));
    }

    public static void goSmartAd(String productName, List<Integer> supplyIds, List<Integer> locationIds) {
        start(screen("PublishAdSmartPricingActivity").putExtra("product_name", productName)
                .putExtra("supply_ids", new Gson().toJson(supplyIds))
                .putExtra("promotion_location_ids", new Gson().toJson(locationIds)));
    }

    public static void go2CommonCategorySelectForResult(boolean multiple, String source, int requestCode) {
        Activity activity = YmtPluginApp.getInstance().getCurrentActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ymtpage://category_select?source=" + source));
        if (activity != null) activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Billing stand-in: opens the host's pay page, nothing is paid, and the page answers with the
     * local broadcast "ymt_pay_result" whose resultType 3 means unpaid.
     */
    public static void goOrderPay(String orderId, long price, String title, String desc, int transCategory,
                                  String merchantId, String extra, int tradeType, String source) {
        jump("ymtpage://order_pay?order_id=" + orderId + "&trade_type=" + tradeType);
        new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(YmtPluginApp.getInstance())
                .sendBroadcast(new Intent("ymt_pay_result").putExtra("resultType", 3).putExtra("msg", "未支付")));
    }

    private static Intent screen(String name) {
        return new Intent().setClassName(PACKAGE, PACKAGE + ".activity." + name);
    }

    private static void start(Intent intent) {
        Context context = YmtPluginApp.getInstance().getCurrentActivity();
        if (context == null) {
            context = YmtPluginApp.getInstance();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
