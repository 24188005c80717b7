package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName: com.cyrotec.app.mass.ad.presenter.RealisationSelectSupplyPresenter.java
 */

public class RealisationSelectSupplyPresenter {

    private static final int PAGE_SIZE = 10;

    IView view;
    boolean hasMore = true;
    boolean hasBanner;
    /**
     * Filter values fixed at construction and sent with every page request.
     */
    private final long regionId;
    private final long cityId;
    private final long categoryId;
    private final long brandId;
    private final long supplyId;
    private final String keyword;
    private int pageIndex;
    private int sourceType;
    /**
     * Counts the refreshes, so that an answer to a request sent before the latest refresh is
     * dropped instead of being added to the cleared list.
     */
    int refreshCount;

    public ArrayList<YmtCommonRecyclerAdapter.IViewItem> items;

    public RealisationSelectSupplyPresenter(IView view, long regionId, long cityId, long categoryId, long brandId, long supplyId, int sourceType, String keyword) {
        this.view = view;
        this.regionId = regionId;
        this.cityId = cityId;
        this.categoryId = categoryId;
        this.brandId = brandId;
        this.supplyId = supplyId;
        this.sourceType = sourceType;
        this.keyword = keyword;
        items = new ArrayList<>();
    }

    /**
     * A refresh clears items and starts at offset 0. A next page is skipped while hasMore is
     * false. Example: a banner plus 10 products is 11 items, giving next offset 10.
     */
    public void loadSupplies(final boolean refresh) {

        int offset;
        if (refresh) {
            refreshCount++;
            items.clear();
            hasMore = true;
            hasBanner = false;
            offset = 0;
        } else {
            if (!hasMore) {
                return;
            } else {
                // Cleared before sending, so overlapping next-page calls return early until the
                // callback sets it again.
                hasMore = false;
            }
            // the banner is not counted as a loaded supply
            offset = hasBanner ? (items.size() - 1) : items.size();
        }
        // The callback's literal 10 must match PAGE_SIZE for end-of-list detection to stay
        // correct.
        AdvertApi.SupplySelectSupplyRequest request = new AdvertApi.SupplySelectSupplyRequest(regionId, cityId, categoryId, brandId, supplyId, keyword, offset, PAGE_SIZE);
        APIFactory.getApiFetcher(view).fetch(request, new RealisationSelectSupplyPresenter$1(this, refresh));
    }

    public void detachView() {
        this.view = null;
    }

    public interface IView extends IYmtBaseView {
        void onRefresh(List list);

        void displayEmpty(boolean display);
    }
}
