package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName: com.cyrotec.app.mass.ad.presenter.PromoteSelectSupplyPresenter.java
 * @desc: 推广内容 选择供应界面
 */

public class PromoteSelectSupplyPresenter {

    /**
     * Page length per request. The callback compares against a literal 10, so both values must
     * change together.
     */
    private static final int PAGE_SIZE = 10;

    IView view;
    /**
     * Also guards against overlapping next-page requests. It is cleared when one starts and set
     * again by the callback.
     */
    boolean hasMore = true;
    boolean hasBanner;
    private int sourceId;
    int selectedSupplyId;
    public ArrayList<YmtCommonRecyclerAdapter.IViewItem> items;

    public PromoteSelectSupplyPresenter(IView view, int sourceId, int selectedSupplyId) {
        this.view = view;
        this.sourceId = sourceId;
        this.selectedSupplyId = selectedSupplyId;
        items = new ArrayList<>();
    }

    /**
     * A refresh empties items and starts at offset 0. A next page is requested only while more is
     * expected. Example: a banner plus 20 supplies is 21 items, giving offset 20.
     */
    public void loadSupplies(final boolean refresh) {

        int offset;
        if (refresh) {
            items.clear();
            hasMore = true;
            hasBanner = false;
            offset = 0;
        } else {
            if (!hasMore) {
                return;
            } else {
                // Cleared before sending, so a second call made during the request returns early.
                hasMore = false;
            }
            // the banner is not counted as a loaded supply
            offset = hasBanner ? (items.size() - 1) : items.size();
        }
        AdvertApi.PromoteSelectSupplyRequest request = new AdvertApi.PromoteSelectSupplyRequest(sourceId, offset, PAGE_SIZE);
        APIFactory.getApiFetcher(view).fetch(request, new PromoteSelectSupplyPresenter$1(this, refresh));
    }

    public void detachView() {
        this.view = null;
    }

    public interface IView extends IYmtBaseView {
        void onRefresh(List list);
    }
}
