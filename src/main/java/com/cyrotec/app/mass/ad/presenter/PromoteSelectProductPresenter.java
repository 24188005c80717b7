package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProductItem;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for choosing a product to promote. Items holds one header row followed by the server's
 * goods.
 */
public class PromoteSelectProductPresenter {
    IView view;
    ArrayList<YmtCommonRecyclerAdapter.IViewItem> items;

    public PromoteSelectProductPresenter(IView view) {
        this.view = view;
    }

    public void loadProducts() {
        AdvertApi.PromoteSelectProductRequest request = new AdvertApi.PromoteSelectProductRequest();
        APIFactory.getApiFetcher(view).fetch(request, new PromoteSelectProductPresenter$1(this));
    }

    public void clearSelection() {
        // Index 1 skips the header row that the load callback always puts first. Items is null
        // until a non-empty load.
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
}
