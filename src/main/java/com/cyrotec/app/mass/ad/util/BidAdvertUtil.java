/*
 * Static helpers for bid adverts. One sends a status-change request for an advert through the
 * plugin API while a progress dialog covers the current activity, and passes the typed response to
 * a caller-supplied callback. The other logs a stats event and opens the market quick-buy popup
 * for the "buy_tcoin" item.
 */
package com.cyrotec.app.mass.ad.util;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

/**
 * @Description: 竞价广告工具类
 */
public class BidAdvertUtil {

    public final static String UPDATE_PRICING = "update_pricing";

    public final static String UPDATE_BUDGET = "update_budget";

    public final static String OPEN_AD = "open_ad";

    public final static String DELETE_BID_ADVERT = "delete_bid_advert";

    public interface CallBack {
        void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse response);
    }

    /**
     * The progress dialog is dismissed in both onResponse and onFailure, so it closes however the
     * request ends. On failure the caller is never told. A non-null response reaches callBack even
     * when it carries a status error, so the callback must check the status itself.
     */
    public static void changeAdvertStatus(int status, final long advert_id, final CallBack callBack) {

        DialogHelper.showProgressDialog(YMTApp.getApp().getCurrentActivity());
        API.fetch(new AdvertApi.BidAdvertChangeStatusRequest(advert_id, status), new APICallback() {
            @Override
            public void onResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                // Logs true when the response is missing or flags a status error, before any
                // handling.
                LogUtil.log("error:" + (iapiResponse == null || iapiResponse.isStatusError()));
                DialogHelper.dismissProgressDialog();
                if (iapiResponse != null) {
                    // The cast relies on the API returning the response type that pairs with
                    // BidAdvertChangeStatusRequest.
                    AdvertApi.BidAdvertChangeStatusResponse response = (AdvertApi.BidAdvertChangeStatusResponse) iapiResponse;
                    callBack.onStatusChanged(response);
                }
            }

            @Override
            public void onFailure(int i, String s, Header[] headers) {
                DialogHelper.dismissProgressDialog();
            }
        }, YMTApp.getApp().getRequestTag());
    }


    /**
     * 充值
     */
    public static void rechargeTCoin() {
        // The stats event is recorded before the popup opens, so it counts attempts, not completed
        // purchases.
        StatServiceUtil.trackEvent("bid_advert_detail_page", "function", "do_t_coin_recharge");
        // All four listener methods are empty, so no purchase outcome, success or failure,
        // triggers anything here.
        PopupViewManager.getInstance().showMarketQuickBuy(YMTApp.getApp().getCurrentActivity(), "buy_tcoin", new MarketBuyPopUp.MarketBuyResultListener() {
            @Override
            public void onSucc() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onPaying() {
            }

            @Override
            public void onFail(String errmsg) {
            }
        });
    }
}
