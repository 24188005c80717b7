package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

/**
 * Callback for updating the ad's consume item. A non-error response closes the screen.
 */
class PromoteSelectConsumePresenter$2 extends APICallback<AdvertApi.PublishBidAdResponse> {

    final PromoteSelectConsumePresenter presenter;

    PromoteSelectConsumePresenter$2(final PromoteSelectConsumePresenter promoteSelectConsumePresenter) {
        super();
        this.presenter = promoteSelectConsumePresenter;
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
        // Unlike showUserMsg on the view, this message call does not need an attached view.
        ToastUtil.show("服务暂不可用, 请稍后重试!");
    }

}
