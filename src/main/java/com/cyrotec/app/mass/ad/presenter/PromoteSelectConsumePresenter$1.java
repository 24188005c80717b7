package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProducHeaderViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Callback for the budget list. It keeps adId so it can decide whether a header row goes first.
 */
class PromoteSelectConsumePresenter$1 extends APICallback<AdvertApi.PromoteSelectConsumeResponse> {

    final PromoteSelectConsumePresenter presenter;
    final long adId;

    PromoteSelectConsumePresenter$1(final PromoteSelectConsumePresenter promoteSelectConsumePresenter, final long l) {
        super();
        this.presenter = promoteSelectConsumePresenter;
        this.adId = l;
    }

    @Override
    public void onResponse(IAPIRequest request, AdvertApi.PromoteSelectConsumeResponse response) {
        if (response != null && !response.isStatusError()) {
            // Results are dropped once detachView has cleared the view, or when the response has
            // no budget list.
            if (this.presenter.view != null && response.budget != null) {
                long budgetMin = response.budget_min;
                long budgetMax = response.budget_max;

                // The min and max arrive once per response but are copied into every budget item,
                // so each row carries the same range.
                for(int i = 0; i < response.budget.size(); ++i) {
                    response.budget.get(i).budget_min = budgetMin;
                    response.budget.get(i).budget_max = budgetMax;
                }

                // A new list replaces the old one, so reloading does not duplicate rows.
                this.presenter.items = new ArrayList();
                // Only for adId 0 does a header row go first, with headerCount 1, which
                // clearSelection relies on to skip it.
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
        // The retry message is shown only while a view is still attached.
        if (this.presenter.view != null) {
            this.presenter.view.showUserMsg("服务暂不可用，请稍后重试");
        }

    }
}
