/*
 * Pages through supplies filtered by two category ids, product, breed, location and keyword, 10 at
 * a time. It uses the same offset rule as other paged lists: banner excluded, and hasMore cleared
 * while a load-more request is in flight. Each refresh bumps refreshCount, and each callback
 * records the count from when it was made, so an answer that belongs to a list cleared since then
 * is ignored. The callback also tells the view whether to show its empty state, then appends the
 * banner (on a refresh) and the page.
 */
package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName: com.cyrotec.app.mass.ad.presenter.RealisationSelectSupplyPresenter.java
 */

public class RealisationSelectSupplyPresenter {

    private static final int PAGE_SIZE = 10;

    IView view;
    /**
     * True while another page may be asked for; false after the last page and while a load-more
     * request is in flight.
     */
    boolean hasMore = true;
    /**
     * When true, the banner is the first entry in items.
     */
    boolean hasBanner;
    /**
     * These filters are fixed at construction and sent unchanged in every page request.
     */
    private final long cid1;
    private final long cid2;
    private final long productId;
    private final long breedId;
    private final long locationId;
    private final String keyword;
    private int pageIndex;
    private int supplyId;
    /**
     * Counts the refreshes, so that an answer to a request sent before the latest refresh is
     * dropped instead of being added to the cleared list.
     */
    int refreshCount;

    public ArrayList<YmtCommonRecyclerAdapter.IViewItem> items;

    public RealisationSelectSupplyPresenter(IView view, long cid1, long cid2, long productId, long breedId, long locationId, int supplyId, String keyword) {
        this.view = view;
        this.cid1 = cid1;
        this.cid2 = cid2;
        this.productId = productId;
        this.breedId = breedId;
        this.locationId = locationId;
        this.supplyId = supplyId;
        this.keyword = keyword;
        items = new ArrayList<>();
    }

    /**
     * Example: a banner plus 20 supplies gives items.size() 21, so the next offset is 20.
     */
    public void loadSupplies(final boolean refresh) {

        int offset;
        if (refresh) {
            // Bumped before the clear. A callback made for count 2 is dropped once a later refresh
            // has moved the count to 3.
            refreshCount++;
            items.clear();
            hasMore = true;
            hasBanner = false;
            offset = 0;
        } else {
            if (!hasMore) {
                return;
            } else {
                // Cleared before sending, so repeated load-more calls return early until the
                // callback restores it.
                hasMore = false;
            }
            // the banner is not counted as a loaded supply
            offset = hasBanner ? (items.size() - 1) : items.size();
        }
        AdvertApi.SupplySelectSupplyRequest request = new AdvertApi.SupplySelectSupplyRequest(cid1, cid2, productId, breedId, locationId, keyword, offset, PAGE_SIZE);
        APIFactory.getApiFetcher(view).fetch(request, new SupplyPageCallback(this, refresh));
    }

    public void detachView() {
        this.view = null;
    }

    public interface IView extends IYmtBaseView {
        void onRefresh(List list);

        /**
         * Called with true only when a refresh got no products; every other answer that is not
         * dropped calls it with false.
         */
        void displayEmpty(boolean display);
    }

    /**
     * Takes the answer to one page request of loadSupplies.
     */
    static class SupplyPageCallback extends APICallback<AdvertApi.SupplySelectSupplyResponse> {

        final RealisationSelectSupplyPresenter presenter;
        final boolean refresh;
        final int refreshCount;

        SupplyPageCallback(final RealisationSelectSupplyPresenter presenter, final boolean refresh) {
            this.presenter = presenter;
            this.refresh = refresh;
            // Read right after loadSupplies has bumped the count for a refresh, so a refresh
            // callback holds the new value.
            this.refreshCount = presenter.refreshCount;
        }

        @Override
        public void onResponse(IAPIRequest request, AdvertApi.SupplySelectSupplyResponse response) {
            // A later refresh has cleared the list this answer belongs to.
            if (this.refreshCount != this.presenter.refreshCount) {
                return;
            }
            if (this.presenter.view != null) {
                // A null list counts as empty here, so a refresh that fails with no list also
                // shows the empty state.
                if (this.refresh && (response.product_list == null || response.product_list.isEmpty())) {
                    this.presenter.view.displayEmpty(true);
                } else {
                    this.presenter.view.displayEmpty(false);
                }
            }


            // On an error, the view gets the unchanged list. Only load-more restores hasMore,
            // because a refresh has already set it to true.
            if (response.isStatusError() || response.product_list == null) {
                if (this.presenter.view != null) {
                    this.presenter.view.onRefresh(this.presenter.items);
                }
                if (!refresh){
                    this.presenter.hasMore = true;
                }
            } else {
                // Fewer than PAGE_SIZE products marks the last page.
                if (response.product_list.size() < PAGE_SIZE) {
                    this.presenter.hasMore = false;
                } else {
                    this.presenter.hasMore = true;
                }

                // Only a refresh adds the banner, so it stays at index 0, where the offset
                // calculation expects it.
                if (refresh && response.banner != null){
                    this.presenter.items.add(response.banner);
                    this.presenter.hasBanner = true;
                }

                this.presenter.items.addAll(response.product_list);
                if (this.presenter.view != null) {
                    this.presenter.view.onRefresh(this.presenter.items);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorStr, Header[] headers) {
            super.onFailure(errorCode, errorStr, headers);
            // Restoring hasMore lets the next load-more ask for the same offset again.
            this.presenter.hasMore = true;
            if (this.presenter.view != null) {
                this.presenter.view.showUserMsg("服务暂不可用，请稍后重试");
            }

        }
    }
}
