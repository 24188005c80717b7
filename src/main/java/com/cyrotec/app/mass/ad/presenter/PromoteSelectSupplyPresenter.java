/*
 * Pages through the supplies for one sourceId, 10 at a time, and marks the supply that was already
 * chosen. A refresh clears the list and asks for offset 0. Loading more uses the number of
 * supplies already held as the offset, not counting the banner. hasMore also stops requests from
 * overlapping: loading more sets it to false before the request is sent, so further calls return
 * at once until the callback sets it again. On a refresh, the callback puts the banner first and
 * then appends the page.
 */
package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectSupplyViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @fileName: com.cyrotec.app.mass.ad.presenter.PromoteSelectSupplyPresenter.java
 * @desc: 推广内容 选择供应界面
 */

public class PromoteSelectSupplyPresenter {

    /**
     * Page length per request; the callback reads a shorter page as the last one.
     */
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
    private int sourceId;
    /**
     * Any loaded supply with this supply_id is marked as selected.
     */
    int selectedSupplyId;
    public ArrayList<YmtCommonRecyclerAdapter.IViewItem> items;

    public PromoteSelectSupplyPresenter(IView view, int sourceId, int selectedSupplyId) {
        this.view = view;
        this.sourceId = sourceId;
        this.selectedSupplyId = selectedSupplyId;
        items = new ArrayList<>();
    }

    /**
     * Example: a banner plus 10 supplies gives items.size() 11, so the next offset is 10.
     */
    public void loadSupplies(final boolean refresh) {

        int offset;
        // A refresh skips the hasMore check, so it is always sent, even while a load-more request
        // is pending.
        if (refresh) {
            items.clear();
            hasMore = true;
            hasBanner = false;
            offset = 0;
        } else {
            if (!hasMore) {
                return;
            } else {
                // Cleared before the request goes out, so a second scroll event cannot send the
                // same offset again.
                hasMore = false;
            }
            // the banner is not counted as a loaded supply
            offset = hasBanner ? (items.size() - 1) : items.size();
        }
        AdvertApi.PromoteSelectSupplyRequest request = new AdvertApi.PromoteSelectSupplyRequest(sourceId, offset, PAGE_SIZE);
        APIFactory.getApiFetcher(view).fetch(request, new SupplyPageCallback(this, refresh));
    }

    public void detachView() {
        this.view = null;
    }

    public interface IView extends IYmtBaseView {
        void onRefresh(List list);
    }

    static class SupplyPageCallback extends APICallback<AdvertApi.PromoteSelectSupplyResponse> {

        final PromoteSelectSupplyPresenter presenter;
        final boolean refresh;

        SupplyPageCallback(PromoteSelectSupplyPresenter presenter, boolean refresh) {
            this.presenter = presenter;
            this.refresh = refresh;
        }

        @Override
        public void onResponse(IAPIRequest request, AdvertApi.PromoteSelectSupplyResponse response) {
            // On an error, the view gets the unchanged list. Only load-more restores hasMore here,
            // because a refresh has already set it to true.
            if (response.isStatusError() || response.ad_list == null) {
                if (this.presenter.view != null) {
                    this.presenter.view.onRefresh(this.presenter.items);
                }
                if (!refresh){
                    this.presenter.hasMore = true;
                }
            } else {
                // A page shorter than PAGE_SIZE marks the end. A full page is taken to mean more may
                // follow.
                if (response.ad_list.size() < PAGE_SIZE) {
                    this.presenter.hasMore = false;
                } else {
                    this.presenter.hasMore = true;
                }

                // The banner is added only on a refresh, right after the clear, so it lands at
                // index 0 as the offset calculation expects.
                if (refresh && response.banner != null) {
                    this.presenter.items.add(response.banner);
                    this.presenter.hasBanner = true;
                }

                for (PromoteSelectSupplyViewItem item : response.ad_list) {
                    // Example: with selectedSupplyId 42, only items whose supply_id is 42 get
                    // selected set to true; all others get false.
                    item.selected = (item.supply_id == this.presenter.selectedSupplyId);
                }

                this.presenter.items.addAll(response.ad_list);
                if (this.presenter.view != null) {
                    this.presenter.view.onRefresh(this.presenter.items);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorStr, Header[] headers) {
            super.onFailure(errorCode, errorStr, headers);
            // Set for both refresh and load-more, so the next scroll asks for the same offset
            // again.
            this.presenter.hasMore = true;
            if (this.presenter.view != null) {
                this.presenter.view.showUserMsg("服务暂不可用，请稍后重试");
            }

        }
    }
}
