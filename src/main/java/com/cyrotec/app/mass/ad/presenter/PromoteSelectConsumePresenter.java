/*
 * Loads the budget options for an ad, copies the response-wide minimum and maximum onto each
 * option, and hands the list to the view. When adId is 0, a header item is put in front of the
 * list. The list callback fills items and headerCount, and clearSelection depends on both, so a
 * successful load must come first. On submit, a view with no ad id opens the publish editor with
 * the chosen item. Otherwise an update request is sent, and the view closes itself once that
 * request succeeds.
 */
package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectConsumeViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProducHeaderViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @fileName: com.cyrotec.app.mass.ad.presenter.PromoteSelectConsumePresenter.java
 * @desc: 推广内容 选择消费金额 presenter
 */

public class PromoteSelectConsumePresenter {

    /**
     * Passed together, in this order, as the two type arguments of UpdateAdItemRequest in
     * updateAdItem.
     */
    public static final int UPDATE_TYPE_NONE = 0;
    public static final int UPDATE_TYPE_CONSUME = 3;
    IView view;
    /**
     * Null until BudgetListCallback succeeds; the first headerCount entries are header items and
     * the rest are PromoteSelectConsumeViewItem budgets.
     */
    ArrayList<YmtCommonRecyclerAdapter.IViewItem> items;
    /**
     * Only ever set to 1, by BudgetListCallback when it adds the header; otherwise it stays 0.
     */
    int headerCount;

    public PromoteSelectConsumePresenter(IView view) {
        this.view = view;
    }

    /**
     * The callback keeps adId so that, when the answer arrives, it can decide whether a header
     * belongs at the top of the list.
     */
    public void loadConsumeBudgets(final long adId) {
        AdvertApi.PromoteSelectConsumeRequest request = new AdvertApi.PromoteSelectConsumeRequest(adId);
        APIFactory.getApiFetcher(view).fetch(request, new BudgetListCallback(this, adId));
    }

    /**
     * The list callback checks for a null view, so an answer arriving after this call is dropped.
     */
    public void detachView() {
        this.view = null;
    }

    public void clearSelection() {
        // Starting at headerCount skips the header, which is not a PromoteSelectConsumeViewItem
        // and would fail the cast; with [header, b1, b2], i runs over 1 and 2.
        for (int i = headerCount; i < items.size(); i++) {
            ((PromoteSelectConsumeViewItem) items.get(i)).is_selected = 0;
        }
        view.onRefresh(items);
    }

    public void submitSelection(long itemId) {
        // An ad id of 0 means there is no ad to update yet, so the chosen item goes to the publish
        // editor instead.
        if (this.view.getAd_id() == 0) {
            this.view.goPublishEditAdvert(itemId);
        } else {
            updateAdItem(itemId);
        }
    }

    private void updateAdItem(long itemId) {
        // The ad id is read from the view at call time rather than from the adId given to
        // loadConsumeBudgets.
        final AdvertApi.UpdateAdItemRequest request = new AdvertApi.UpdateAdItemRequest(view.getAd_id(), itemId, UPDATE_TYPE_CONSUME, UPDATE_TYPE_NONE);
        APIFactory.getApiFetcher(this.view).fetch(request, new BudgetUpdateCallback(this));
    }

    public interface IView extends IYmtBaseView {
        void goPublishEditAdvert(long itemId);

        void onRefresh(List list);

        long getAd_id();

        void finishSelf();
    }

    static class BudgetListCallback extends APICallback<AdvertApi.PromoteSelectConsumeResponse> {

        final PromoteSelectConsumePresenter presenter;
        final long adId;

        BudgetListCallback(PromoteSelectConsumePresenter presenter, long adId) {
            this.presenter = presenter;
            this.adId = adId;
        }

        @Override
        public void onResponse(IAPIRequest request, AdvertApi.PromoteSelectConsumeResponse response) {
            // Both conditions must hold; an error status, a detached view or a null budget list
            // leaves items and the view unchanged.
            if (response != null && !response.isStatusError()) {
                if (this.presenter.view != null && response.budget != null) {
                    long budgetMin = response.budget_min;
                    long budgetMax = response.budget_max;

                    // Each item gets the same range. For example, budget_min 50 and budget_max 500
                    // end up on every row.
                    for(int i = 0; i < response.budget.size(); ++i) {
                        response.budget.get(i).budget_min = budgetMin;
                        response.budget.get(i).budget_max = budgetMax;
                    }

                    // A new list replaces any earlier one, so repeated loads do not pile up
                    // entries.
                    this.presenter.items = new ArrayList();
                    // The header is added only for a new ad (adId 0), the same case in which
                    // submitSelection opens the editor.
                    if (this.adId == 0L) {
                        this.presenter.items.add(new PromoteSelectProducHeaderViewItem(R.drawable.promote_select_consume_header));
                        this.presenter.headerCount = 1;
                    }

                    this.presenter.items.addAll(response.budget);
                    this.presenter.view.onRefresh(this.presenter.items);
                }

            }
        }

        @Override
        public void onFailure(int errorCode, String errorStr, Header[] headers) {
            super.onFailure(errorCode, errorStr, headers);
            if (this.presenter.view != null) {
                this.presenter.view.showUserMsg("服务暂不可用，请稍后重试");
            }

        }
    }

    static class BudgetUpdateCallback extends APICallback<AdvertApi.PublishBidAdResponse> {

        final PromoteSelectConsumePresenter presenter;

        BudgetUpdateCallback(PromoteSelectConsumePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onResponse(IAPIRequest request, AdvertApi.PublishBidAdResponse response) {
            if (response != null && !response.isStatusError()) {
                this.presenter.view.finishSelf();
            }

        }

        @Override
        public void onFailure(int errorCode, String errorStr, Header[] headers) {
            super.onFailure(errorCode, errorStr, headers);
            // Uses a toast rather than the view, so the message is shown whether or not a view is
            // attached.
            ToastUtil.show("服务暂不可用, 请稍后重试!");
        }

    }
}
