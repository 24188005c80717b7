package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectSupplyViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

class PromoteSelectSupplyPresenter$1 extends APICallback<AdvertApi.PromoteSelectSupplyResponse> {

    final PromoteSelectSupplyPresenter presenter;
    final boolean refresh;

    PromoteSelectSupplyPresenter$1(final PromoteSelectSupplyPresenter promoteSelectSupplyPresenter, final boolean z) {
        super();
        this.presenter = promoteSelectSupplyPresenter;
        this.refresh = z;
    }

    @Override
    public void onResponse(IAPIRequest iAPIRequest, AdvertApi.PromoteSelectSupplyResponse promoteSelectSupplyResponse) {
        // On a status error or missing list, the current items are shown again. A failed next-page
        // load restores hasMore so that page can be requested again.
        if (promoteSelectSupplyResponse.isStatusError() || promoteSelectSupplyResponse.ad_list == null) {
            if (this.presenter.view != null) {
                this.presenter.view.onRefresh(this.presenter.items);
            }
            if (!refresh){
                this.presenter.hasMore = true;
            }
        } else {
            // A page shorter than 10 marks the end. A full page of 10 is taken to mean more may
            // follow.
            if (promoteSelectSupplyResponse.ad_list.size() < 10) {
                this.presenter.hasMore = false;
            } else {
                this.presenter.hasMore = true;
            }

            // The banner slot is added only on refresh. hasBanner tells the offset calculation to
            // discount it, and it is set only for a non-null banner.
            if (refresh && promoteSelectSupplyResponse.banner != null) {
                this.presenter.items.add(promoteSelectSupplyResponse.banner);
                this.presenter.hasBanner = true;
            }

            // Marks the supply whose id was given at construction. Each page is checked as it
            // arrives.
            for (PromoteSelectSupplyViewItem item : promoteSelectSupplyResponse.ad_list) {
                item.selected = (item.supply_id == this.presenter.selectedSupplyId);
            }

            this.presenter.items.addAll(promoteSelectSupplyResponse.ad_list);
            if (this.presenter.view != null) {
                this.presenter.view.onRefresh(this.presenter.items);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorStr, Header[] headers) {
        super.onFailure(errorCode, errorStr, headers);
        // Any request failure restores hasMore so paging can resume, including after a refresh.
        this.presenter.hasMore = true;
        if (this.presenter.view != null) {
            this.presenter.view.showUserMsg("服务暂不可用，请稍后重试");
        }

    }
}
