/*
 * Loads, shows and edits the detail of one bid advertising plan. loadDetail fetches the detail
 * through an Rx pipeline, and buildDataStruct turns the response into an ordered list of view
 * items plus direct references to each item. The result is stored in the shared data field, which
 * the view reads through getData. deleteAd removes the plan and closes the page. changeAdStatus
 * updates the stored status and asks the view to refresh. detachView clears both the view and
 * data, so later callbacks skip their work and getData returns null.
 */
package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.mass.ad.viewItem.BudgetViewItem;
import com.cyrotec.app.mass.ad.viewItem.PriceZoneViewItem;
import com.cyrotec.app.mass.ad.viewItem.ProductInfoViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteAreaViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteDeleteViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteEffectViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxAPIFactory;
import com.cyrotec.app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能：广告投放详情页Presenter
 */

public class PromoteDetailPresenter {
    IView view;

    public PromoteDetailPresenter(IView view) {
        this.view = view;
    }

    /**
     * Starts as an empty DataStruct, so getData before the first load returns an empty list and a
     * zero status rather than null.
     */
    DataStruct data = new DataStruct();

    /**
     * 加载详情
     */
    public void loadDetail(final long ad_id) {
        // Error-status responses are dropped without notice; a failed request tells the user. The
        // result is stored before the view check, so data is updated even when no view is
        // attached.
        RxAPIFactory.getRxAPI(view).fetch(new AdvertApi.BidAdvertDetailRequest(ad_id))
                .filter(adsResponse -> adsResponse != null)
                .filter(adsResponse -> !adsResponse.isStatusError())
                .map(adsResponse -> buildDataStruct(adsResponse))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> this.data = data)
                .filter(data -> view != null)
                .subscribe(dataStruct -> view.onRefresh(), throwable -> {
                    // This handler also receives exceptions thrown while building the data in map,
                    // so a malformed response ends in the same toast as a failed request.
                    if (view != null) {
                        view.onShowToast("服务暂不可用，请稍后重试");
                    }
                });
    }

    /**
     * 解析详情数据
     */
    final DataStruct buildDataStruct(final AdvertApi.BidAdvertDetailResponse detailResponse) {
        // Builds six items in a fixed order (effect, product info, price zone, area, budget,
        // delete), which is the order in which the view shows them.
        DataStruct data;

        List list = new ArrayList<>();
        PromoteEffectViewItem promoteEffectViewItem = new PromoteEffectViewItem();
        promoteEffectViewItem.bidAdvertHint = detailResponse.ad_reason;
        promoteEffectViewItem.bidAdvertEffect = detailResponse.ad_effects;
        list.add(promoteEffectViewItem);

        ProductInfoViewItem productInfoViewItem = new ProductInfoViewItem();
        productInfoViewItem.ad_words = detailResponse.ad_words;
        productInfoViewItem.score = detailResponse.score;
        // layer[1] is the product-info help URL and layer[0] is the price-zone help URL. With a
        // single entry only the price zone gets one; with an empty or null layer neither does.
        if (!ListUtil.isEmpty(detailResponse.layer) && detailResponse.layer.size() > 1) {
            productInfoViewItem.help_url = detailResponse.layer.get(1);
        }
        productInfoViewItem.supply_id = detailResponse.supply_id;
        productInfoViewItem.supply_name = detailResponse.supply_name;
        list.add(productInfoViewItem);

        PriceZoneViewItem priceZoneViewItem = new PriceZoneViewItem();

        if(!ListUtil.isEmpty(detailResponse.layer)){
            priceZoneViewItem.help_url = detailResponse.layer.get(0);
        }

        priceZoneViewItem.notice = detailResponse.notice;
        // daily_budget is copied both here and into the budget item, so the two hold separate
        // values once either is edited.
        priceZoneViewItem.daily_budget = detailResponse.daily_budget;
        priceZoneViewItem.level =  detailResponse.level;
        priceZoneViewItem.recommend = detailResponse.recommend;
        priceZoneViewItem.recommend_title = detailResponse.recommend_title;
        list.add(priceZoneViewItem);

        PromoteAreaViewItem promoteAreaViewItem = new PromoteAreaViewItem();
        promoteAreaViewItem.area_info = detailResponse.area_info;
        list.add(promoteAreaViewItem);

        BudgetViewItem budgetViewItem = new BudgetViewItem();
        budgetViewItem.daily_budget = detailResponse.daily_budget;
        list.add(budgetViewItem);

        PromoteDeleteViewItem promoteDeleteViewItem = new PromoteDeleteViewItem();
        list.add(promoteDeleteViewItem);

        data = new DataStruct();
        data.list = list;
        data.ad_status = detailResponse.ad_status;
        // The fields point at the same objects that are in list, so a change made through a field
        // also shows up in the list entry.
        data.priceZoneViewItem = priceZoneViewItem;
        data.product_id = detailResponse.product_id;
        data.productInfoViewItem = productInfoViewItem;
        data.promoteEffectViewItem = promoteEffectViewItem;
        data.promoteAreaViewItem = promoteAreaViewItem;
        data.budgetViewItem = budgetViewItem;
        data.promoteDeleteViewItem = promoteDeleteViewItem;
        data.supply_id =detailResponse.supply_id;

        return data;
    }

    /**
     * After this call data is null, so getData and any status update that is not guarded by the
     * view check would see null.
     */
    public void detachView() {
        this.view = null;
        this.data = null;
    }

    public DataStruct getData() {
        return data;
    }

    public interface IView extends IYmtBaseView {
        @Override
        void dismissProgressDialog();

        void onRefresh();

        void onShowToast(String msg);

        void pageFinish();

        @Override
        void showProgressDialog();

    }

    /**
     * 删除广告计划
     */
    public void deleteAd(long ad_id) {
        // The progress dialog is tied to the app's current activity through DialogHelper, not to
        // the view, so it is shown and dismissed even when no view is attached.
        DialogHelper.showProgressDialog(YMTApp.getApp().getCurrentActivity());
        APIFactory.getApiFetcher(view).fetch(new AdvertApi.BidAdvertDeleteRequest(ad_id), new APICallback() {
            @Override
            public void onResponse(IAPIRequest request, IAPIResponse response) {
                // The dialog is dismissed before the status check, so an error response also
                // closes it, but it gives no message.
                DialogHelper.dismissProgressDialog();
                if (response.isStatusError()) {
                    return;
                }

                ToastUtil.show("删除成功");
                // A page left before the answer has already detached its view.
                if (view != null) {
                    view.pageFinish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Header[] headers) {
                // A failed request only closes the dialog; the page stays open and the user gets
                // no message.
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * 改变广告状态
     */
    public void changeAdStatus(final int status, final long ad_id) {
        BidAdvertUtil.changeAdvertStatus(status, ad_id, new BidAdvertUtil.CallBack() {
            @Override
            public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse changeStatusResponse) {
                // The local status changes only on a successful response whose highlight is zero,
                // and only while the view (and with it data) is still attached.
                if (changeStatusResponse == null || changeStatusResponse.isStatusError() || changeStatusResponse.highlight != 0 || view == null) {
                    return;
                }

                // The requested status is stored locally instead of being read back from the
                // response.
                data.ad_status = status;
                view.onRefresh();
            }
        });
    }

    /**
     * Holds the parsed detail: the ordered item list for display, plus typed references to each
     * item and the identifiers and status the page acts on.
     */
    public static class DataStruct implements Serializable {
        public List list = new ArrayList();

        public int ad_status;

        public PriceZoneViewItem priceZoneViewItem;

        public long product_id;

        public ProductInfoViewItem productInfoViewItem;

        public PromoteEffectViewItem promoteEffectViewItem;

        public PromoteAreaViewItem promoteAreaViewItem;

        public BudgetViewItem budgetViewItem;

        public PromoteDeleteViewItem promoteDeleteViewItem;

        public long supply_id;
    }

}
