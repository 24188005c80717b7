/*
 * Loads mall list data for a view. A REFRESH_DATA action fetches the request the view supplies and
 * hands the response back on the main thread. handleResponse then reports the suspended entity and
 * one merged, sorted card list through the IMallListView callbacks. loadData reads the view, so it
 * relies on release not having been called.
 */
package com.cyrotec.app.mass.ad;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.ad.apiEntity.MallCardsEntity;
import com.cyrotec.app.mass.ad.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.RxAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MallListDataStore {
    public static final String REFRESH_DATA = "refresh_data";
    public static final String ON_MALL_CARDS_CHANGED = "OnMallCardsChanged";
    public static final String ON_SUSPENDED_CHANGED = "OnSuspendedChanged";

    IMallListView listView;

    public interface IMallListView {
        IAPIRequest<MallApi.MallListResponse> onRequest();

        void onSuspendedChanged(MallSuspendedEntity suspended);

        void onMallCardsChanged(List<? extends YmtCommonRecyclerAdapter.IViewItem> list);
    }

    public MallListDataStore(IMallListView listView) {
        this.listView = listView;
    }

    public void release() {
        listView = null;
    }

    /**
     * Actions other than REFRESH_DATA are ignored.
     */
    public void onAction(String action) {
        switch (action) {
            case REFRESH_DATA:
                loadData();
                break;
        }
    }

    private void loadData() {
        // errors are ignored
        RxAPIFactory.getRxAPI(listView).fetchOverCache(listView.onRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleResponse(response), throwable -> {
                });
    }

    void handleResponse(MallApi.MallListResponse response) {
        // A null or error response returns before any callback, leaving the view's current content
        // as it was.
        if (response == null) {
            return;
        }
        if (response.isStatusError()) {
            return;
        }

        // The suspended entity is passed on as it is, null included.
        listView.onSuspendedChanged(response.suspended);

        MallCardsEntity cards = response.cards;
        if (cards != null) {
            // A raw list lets the differently typed cards be merged, but Collections.sort then
            // needs them to be mutually Comparable or it throws ClassCastException. The sort is
            // stable, so cards that compare equal keep this adding order, banner first and
            // suggest_product last.
            List items = new ArrayList<>();
            if (cards.banner != null) {
                items.addAll(cards.banner);
            }
            if (cards.broadcast != null) {
                items.addAll(cards.broadcast);
            }
            if (cards.suggest_spu != null) {
                items.addAll(cards.suggest_spu);
            }
            if (cards.spu != null) {
                items.addAll(cards.spu);
            }
            if (cards.sku != null) {
                items.addAll(cards.sku);
            }
            if (cards.product_spu != null) {
                items.addAll(cards.product_spu);
            }
            // desc is a single card, so it is added rather than added in bulk.
            if (cards.desc != null) {
                items.add(cards.desc);
            }
            if (cards.suggest_product != null) {
                items.addAll(cards.suggest_product);
            }
            Collections.sort(items);
            // If cards is non-null but every group in it is null, the view still gets an empty
            // list; if cards itself is null, this callback is skipped.
            listView.onMallCardsChanged(items);
        }
    }
}
