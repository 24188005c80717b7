package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectPromotionViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

class PromoteSelectPromotionPresenter$1 extends APICallback<AdvertApi.PromteSelectPromotionResponse> {

    final PromoteSelectPromotionPresenter presenter;

    PromoteSelectPromotionPresenter$1(final PromoteSelectPromotionPresenter promoteSelectPromotionPresenter) {
        super();
        this.presenter = promoteSelectPromotionPresenter;
    }

    @Override
    public void onResponse(IAPIRequest request, AdvertApi.PromteSelectPromotionResponse response) {
        if (!response.isStatusError()) {
            // A null list leaves both items and the view unchanged.
            if (response.list != null) {
                // A default location starts checked.
                for (PromoteSelectPromotionViewItem item : response.list) {
                    item.isChecked = item.is_default != 0;
                }
                // Items is the very list given to the view, so check states set on the shown
                // objects are what getSelectedIds and hasCheckedItem read.
                this.presenter.items = response.list;
                if (this.presenter.view != null) {
                    this.presenter.view.onRefresh(response.list);
                }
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
