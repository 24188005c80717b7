/*
 * Fetches the goods that can be promoted and shows them below a fixed header image item. The
 * callback builds items with the header at index 0, which is why clearSelection starts at index 1.
 * The view is refreshed after every successful answer, even when no goods came back.
 */
package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProducHeaderViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProductItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PromoteSelectProductPresenter {
    IView view;
    /**
     * Null until an answer with at least one good arrives; index 0 is always the header.
     */
    ArrayList<YmtCommonRecyclerAdapter.IViewItem> items;

    public PromoteSelectProductPresenter(IView view) {
        this.view = view;
    }

    public void loadProducts() {
        AdvertApi.PromoteSelectProductRequest request = new AdvertApi.PromoteSelectProductRequest();
        APIFactory.getApiFetcher(view).fetch(request, new ProductListCallback(this));
    }

    /**
     * Requires a loaded list; index 0 is skipped because the header is not a
     * PromoteSelectProductItem.
     */
    public void clearSelection() {
        for (int i = 1; i < items.size(); i++) {
            ((PromoteSelectProductItem) items.get(i)).is_selected = false;
        }
        view.onRefresh(items);
    }

    public void detachView() {
        this.view = null;
    }

    public interface IView extends IYmtBaseView {
        void onRefresh(List list);
    }

    static class ProductListCallback extends APICallback<AdvertApi.PromoteSelectProductResponse> {

        final PromoteSelectProductPresenter presenter;

        ProductListCallback(PromoteSelectProductPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onResponse(IAPIRequest request, AdvertApi.PromoteSelectProductResponse response) {
            if (response != null && !response.isStatusError()) {
                // An empty or null goods list keeps the previous items, which may still be null.
                if (this.presenter.view != null && response.goods != null && response.goods.size() > 0) {
                    this.presenter.items = new ArrayList();
                    this.presenter.items.add(new PromoteSelectProducHeaderViewItem(R.drawable.promote_select_product_header));
                    this.presenter.items.addAll(response.goods);
                }

                // Runs even when nothing new was built, so the view may be passed the old list or
                // null.
                if (this.presenter.view != null) {
                    this.presenter.view.onRefresh(this.presenter.items);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorStr, Header[] headers) {
            // The message is shown only while a view is attached.
            super.onFailure(errorCode, errorStr, headers);
            if (this.presenter.view != null) {
                this.presenter.view.showUserMsg("服务暂不可用，请稍后重试");
            }

        }

    }
}
