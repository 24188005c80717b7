package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

class RealisationSelectSupplyPresenter$1 extends APICallback<AdvertApi.SupplySelectSupplyResponse> {

    final RealisationSelectSupplyPresenter presenter;
    final boolean refresh;
    final int refreshCount;

    RealisationSelectSupplyPresenter$1(final RealisationSelectSupplyPresenter realisationSelectSupplyPresenter, final boolean z) {
        super();
        this.presenter = realisationSelectSupplyPresenter;
        this.refresh = z;
        this.refreshCount = realisationSelectSupplyPresenter.refreshCount;
    }

    @Override
    public void onResponse(IAPIRequest iAPIRequest, AdvertApi.SupplySelectSupplyResponse supplySelectSupplyResponse) {
        // A later refresh has cleared the list this answer belongs to.
        if (this.refreshCount != this.presenter.refreshCount) {
            return;
        }
        // The empty state shows only for a refresh whose product list is null or empty. Every
        // other response hides it, and this runs before the status check.
        if (this.presenter.view != null) {
            if (this.refresh && (supplySelectSupplyResponse.product_list == null || supplySelectSupplyResponse.product_list.isEmpty())) {
                this.presenter.view.displayEmpty(true);
            } else {
                this.presenter.view.displayEmpty(false);
            }
        }


        // A status error or null list redisplays the current items. For a next-page load, hasMore
        // is restored so the page can be requested again.
        if (supplySelectSupplyResponse.isStatusError() || supplySelectSupplyResponse.product_list == null) {
            if (this.presenter.view != null) {
                this.presenter.view.onRefresh(this.presenter.items);
            }
            if (!refresh){
                this.presenter.hasMore = true;
            }
        } else {
            // Fewer than 10 products marks the last page.
            if (supplySelectSupplyResponse.product_list.size() < 10) {
                this.presenter.hasMore = false;
            } else {
                this.presenter.hasMore = true;
            }

            // A null banner is never added here, so hasBanner and the presence of a banner row
            // always agree.
            if (refresh && supplySelectSupplyResponse.banner != null){
                this.presenter.items.add(supplySelectSupplyResponse.banner);
                if (supplySelectSupplyResponse.banner != null) {
                    this.presenter.hasBanner = true;
                }
            }

            this.presenter.items.addAll(supplySelectSupplyResponse.product_list);
            if (this.presenter.view != null) {
                this.presenter.view.onRefresh(this.presenter.items);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorStr, Header[] headers) {
        super.onFailure(errorCode, errorStr, headers);
        // Any request failure restores hasMore, including after a refresh.
        this.presenter.hasMore = true;
        if (this.presenter.view != null) {
            this.presenter.view.showUserMsg("服务暂不可用，请稍后重试");
        }

    }
}
