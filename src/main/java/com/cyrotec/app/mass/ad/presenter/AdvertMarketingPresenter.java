/*
 * Loads the marketing ad page and turns the response into an ordered list of view items for the
 * page. loadData shows a progress dialog and fetches the page data asynchronously. On success it
 * builds the items and hands them to the view; on failure it shows a message. detachView clears
 * the view, and every callback checks for null first, so answers that arrive after the page is
 * gone are dropped.
 */
package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.ad.viewItem.AdvertMarketingBannerCaseViewItem;
import com.cyrotec.app.mass.ad.viewItem.AdvertMarketingSellpointViewItem;
import com.cyrotec.app.mass.ad.viewItem.AdvertMarketingSkuVIewItem;
import com.cyrotec.app.mass.ad.viewItem.AdvertMarketingTipViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 功能：营销广告页Presenter
 */

public class AdvertMarketingPresenter {
    IView view;

    public AdvertMarketingPresenter(IView view) {
        this.view = view;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds,
        // returns an error status or fails.
        view.showProgressDialog();
        APIFactory.getApiFetcher(view).fetch(new AdvertApi.AdvertMarketingRequest(), new APICallback<AdvertApi.AdvertMarketingResponse>() {
            @Override
            public void onResponse(IAPIRequest iapiRequest, AdvertApi.AdvertMarketingResponse response) {
                if (view != null) {
                    view.dismissProgressDialog();
                }
                if (response.isStatusError() || view == null) {
                    return;
                }

                // The list order fixes the page order: selling points, then banner with cases,
                // then the tip, then one item per SKU.
                List viewItemList = new ArrayList<>();

                //卖点
                viewItemList.add(new AdvertMarketingSellpointViewItem(response.selling_point));

                //banner
                viewItemList.add(new AdvertMarketingBannerCaseViewItem(response.banner, response.cases));

                //tip
                viewItemList.add(new AdvertMarketingTipViewItem(response.tip));

                //sku
                for (AdvertMarketingEntity.Sku sku : response.sku_list) {
                    // Each SKU item carries the same buy popup and protocol content from the
                    // response.
                    viewItemList.add(new AdvertMarketingSkuVIewItem(sku, response.buy_popup, response.protocol_content));
                }

                if (view != null) {
                    // The service button is shown for any non-zero consult_tag, for example 1 or
                    // 2, and hidden only for 0.
                    view.onRefresh(viewItemList, response.consult_tag != 0);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Header[] headers) {
                // The base class handling runs first; the dialog and the message follow only while
                // a view is attached.
                super.onFailure(statusCode, content, headers);
                if (view != null) {
                    view.dismissProgressDialog();
                    view.showUserMsg("服务暂不可用");
                }
            }
        });
    }

    /**
     * Call when the page goes away, so that late responses skip every view call.
     */
    public void detachView() {
        view = null;
    }

    public interface IView extends IYmtBaseView {
        void onRefresh(List viewItemList, boolean showServiceBtn);
    }
}
