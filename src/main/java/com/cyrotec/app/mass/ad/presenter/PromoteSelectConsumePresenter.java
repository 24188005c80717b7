package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectConsumeViewItem;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName: com.cyrotec.app.mass.ad.presenter.PromoteSelectConsumePresenter.java
 * @desc: 推广内容 选择消费金额 presenter
 */

public class PromoteSelectConsumePresenter {

    /**
     * Update-type codes passed to UpdateAdItemRequest in updateAdItem; only these two values are
     * used here.
     */
    public static final int UPDATE_TYPE_NONE = 0;
    public static final int UPDATE_TYPE_CONSUME = 3;
    IView view;
    ArrayList<YmtCommonRecyclerAdapter.IViewItem> items;
    /**
     * Number of leading header rows in items. The load callback sets it to 1 only when adId is 0;
     * otherwise it stays 0.
     */
    int headerCount;

    public PromoteSelectConsumePresenter(IView view) {
        this.view = view;
    }

    public void loadConsumeBudgets(final long adId) {
        AdvertApi.PromoteSelectConsumeRequest request = new AdvertApi.PromoteSelectConsumeRequest(adId);
        APIFactory.getApiFetcher(view).fetch(request, new PromoteSelectConsumePresenter$1(this, adId));
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Starts at headerCount so the header row, which is not a PromoteSelectConsumeViewItem, is
     * never cast. Needs a completed load, because items is null until then.
     */
    public void clearSelection() {
        for (int i = headerCount; i < items.size(); i++) {
            ((PromoteSelectConsumeViewItem) items.get(i)).is_selected = 0;
        }
        view.onRefresh(items);
    }

    /**
     * With an ad id of 0 the chosen item goes to goPublishEditAdvert. Otherwise the existing ad is
     * updated on the server.
     */
    public void submitSelection(long itemId) {
        if (this.view.getAd_id() == 0) {
            this.view.goPublishEditAdvert(itemId);
        } else {
            updateAdItem(itemId);
        }
    }

    private void updateAdItem(long itemId) {
        final AdvertApi.UpdateAdItemRequest request = new AdvertApi.UpdateAdItemRequest(view.getAd_id(), itemId, UPDATE_TYPE_CONSUME, UPDATE_TYPE_NONE);
        APIFactory.getApiFetcher(this.view).fetch(request, new PromoteSelectConsumePresenter$2(this));
    }

    public interface IView extends IYmtBaseView {
        void goPublishEditAdvert(long itemId);

        void onRefresh(List list);

        long getAd_id();

        void finishSelf();
    }

}
