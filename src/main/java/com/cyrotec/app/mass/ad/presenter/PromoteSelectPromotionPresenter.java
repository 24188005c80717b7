/*
 * Fetches the promotion types and checks the ones the server marks as default. The same list
 * object is stored in items and handed to the view, so flags changed on its items are seen later
 * by getSelectedIds and hasCheckedItem. getSelectedIds returns one entry per item, by position,
 * rather than only the checked ones.
 */
package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectPromotionViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @fileName: com.cyrotec.app.mass.ad.presenter.PromoteSelectPromotionPresenter.java
 * @desc: 推广内容，选择推广类型 presenter
 */

public class PromoteSelectPromotionPresenter {

    IView view;
    /**
     * The response list itself, kept by reference; it is null until the first successful answer.
     */
    ArrayList<PromoteSelectPromotionViewItem> items;

    public PromoteSelectPromotionPresenter(IView view) {
        this.view = view;
    }

    public void loadPromotions() {
        AdvertApi.PromteSelectPromotionRequest request = new AdvertApi.PromteSelectPromotionRequest();
        APIFactory.getApiFetcher(view).fetch(request, new PromotionListCallback(this));
    }

    /**
     * Example: [A checked id 5, B unchecked id 7] gives [5, 0]. If nothing has loaded, the result
     * is an empty list.
     */
    public ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (items != null) {
            for (PromoteSelectPromotionViewItem item : items) {
                if (item.isChecked) {
                    ids.add(item.id);
                } else {
                    ids.add(0);
                }
            }
        }
        return ids;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Needs a loaded list, because items is iterated here without the null guard that
     * getSelectedIds has.
     */
    public boolean hasCheckedItem() {
        for (PromoteSelectPromotionViewItem item : items) {
            if (item.isChecked) {
                return true;
            }
        }
        return false;
    }

    public interface IView extends IYmtBaseView {
        void onRefresh(List list);
    }

    static class PromotionListCallback extends APICallback<AdvertApi.PromteSelectPromotionResponse> {

        final PromoteSelectPromotionPresenter presenter;

        PromotionListCallback(PromoteSelectPromotionPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onResponse(IAPIRequest request, AdvertApi.PromteSelectPromotionResponse response) {
            if (!response.isStatusError()) {
                if (response.list != null) {
                    // A default location starts checked.
                    for (PromoteSelectPromotionViewItem item : response.list) {
                        // is_default 0 leaves an item unchecked, and any other value checks it.
                        item.isChecked = item.is_default != 0;
                    }
                    // Stored even when the view is detached, so the selection queries still work.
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
}
