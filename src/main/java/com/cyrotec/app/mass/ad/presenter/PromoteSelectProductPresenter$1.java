package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProducHeaderViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import java.util.ArrayList;

import org.apache.http.Header;

class PromoteSelectProductPresenter$1 extends APICallback<AdvertApi.PromoteSelectProductResponse> {

    final PromoteSelectProductPresenter presenter;

    PromoteSelectProductPresenter$1(final PromoteSelectProductPresenter promoteSelectProductPresenter) {
        super();
        this.presenter = promoteSelectProductPresenter;
    }

    @Override
    public void onResponse(IAPIRequest request, AdvertApi.PromoteSelectProductResponse response) {
        if (response != null && !response.isStatusError()) {
            // The list is rebuilt only for a non-empty goods list. Otherwise items keeps its
            // previous value, possibly null, and that value is what reaches onRefresh.
            if (this.presenter.view != null && response.goods != null && response.goods.size() > 0) {
                this.presenter.items = new ArrayList();
                // The header is always first, which clearSelection depends on by starting at index
                // 1.
                this.presenter.items.add(new PromoteSelectProducHeaderViewItem(R.drawable.promote_select_product_header));
                this.presenter.items.addAll(response.goods);
            }

            // Runs even when goods were empty, so the view is refreshed either way.
            if (this.presenter.view != null) {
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
