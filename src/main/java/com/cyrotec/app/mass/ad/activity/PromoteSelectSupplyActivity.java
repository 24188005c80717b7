/*
 * Screen that lists a product's supplies so the user can pick one. A PromoteSelectSupplyPresenter
 * loads the items, and they return through onRefresh into the recycler adapter. Product, supply
 * and ad ids arrive as string extras set by getIntent2Me and are parsed before the presenter is
 * created and asked for its first load. A "selected_supply" event marks the chosen item. With no
 * ad id, it returns the supply id to the caller; otherwise it asks the server to update the ad and
 * finishes on success. An "open_ad" event changes the ad status and then finishes.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.presenter.PromoteSelectSupplyPresenter;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectSupplyViewItem;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

import java.util.List;
import java.util.Map;

@PageID(value = "page_select_supply")
@PageName(value = "推广-选择要推广的供应")
public class PromoteSelectSupplyActivity extends AdvertActivity implements PromoteSelectSupplyPresenter.IView{
    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;
    public static final String PRODUCT_NAME_KEY = "product_name";
    public static final String PRODUCT_ID_KEY = "product_id";
    public static final String AD_ID_KEY = "ad_id";
    public static final int REQUEST_CODE = 1005;
    private String productName;
    /**
     * Stays 0 when the extra is missing or not numeric.
     */
    private int productId;
    /**
     * A value of 0 means no ad, which makes a selection return a result instead of updating an ad.
     */
    private int adId;
    /**
     * Passed to the presenter; 0 when the caller gave no supply id.
     */
    private int supplyId;
    public static final String SUPPLY_ID_KEY = "supply_id";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_select_supply);
        productName = getIntent().getStringExtra(PRODUCT_NAME_KEY);
        // A missing extra gives null, and Integer.parseInt(null) throws NumberFormatException, so
        // the id keeps its default of 0.
        try {
            productId = Integer.parseInt(getIntent().getStringExtra(PRODUCT_ID_KEY));
        } catch (NumberFormatException e){
            LocalLog.log(e);
            e.printStackTrace();
        }
        try{
            supplyId = Integer.parseInt(getIntent().getStringExtra(SUPPLY_ID_KEY));
        }catch (NumberFormatException e){
            LocalLog.log(e);
            e.printStackTrace();
        }
        try{
            adId = Integer.parseInt(getIntent().getStringExtra(AD_ID_KEY));
        }catch (NumberFormatException e){
            LocalLog.log(e);
            adId = 0;
            e.printStackTrace();
        }
        // Created only after all three ids are parsed, because its constructor takes productId and
        // supplyId.
        presenter = new PromoteSelectSupplyPresenter(this, productId, supplyId);
        presenter.loadSupplies(true);
    }

    @Override
    protected void initViews() {
        productName = getIntent().getStringExtra(PRODUCT_NAME_KEY);
        try {
            productId = Integer.parseInt(getIntent().getStringExtra(PRODUCT_ID_KEY));
        } catch (NumberFormatException e){
            LocalLog.log(e);
            e.printStackTrace();
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), linearLayoutManager);
        recyclerView.setAdapter(adapter);
        getTitleBar().setTitleText("选择供应");
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Extent plus offset reaching the range means the viewport's bottom edge is at the
                // end of the content. This is checked only once scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // Asks for more with false, unlike the true used for the first load in
                    // onCreate.
                    presenter.loadSupplies(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if onCreate never got as far as creating it.
        if (presenter!= null) {
            presenter.detachView();
        }
    }

    PromoteSelectSupplyPresenter presenter;


    /**
     * Leaves out the ad and supply ids, so onCreate ends with adId 0 and a selection finishes with
     * a result.
     */
    public static Intent getIntent2Me(String productName, String productId){
        Intent i = newIntent(PromoteSelectSupplyActivity.class);
        i.putExtra(PRODUCT_NAME_KEY, productName);
        i.putExtra(PRODUCT_ID_KEY, productId);
        return i;
    }

    public static Intent getIntent2Me(String productName, String productId, String adId){
        Intent i = newIntent(PromoteSelectSupplyActivity.class);
        i.putExtra(PRODUCT_NAME_KEY, productName);
        i.putExtra(PRODUCT_ID_KEY, productId);
        i.putExtra(AD_ID_KEY, adId);
        return i;
    }
    /**
     * Every id is passed as a string and parsed in onCreate, so a non-numeric value silently
     * becomes 0.
     */
    public static Intent getIntent2Me(String productName, String productId, String adId, String supplyId){
        Intent i = newIntent(PromoteSelectSupplyActivity.class);
        i.putExtra(PRODUCT_NAME_KEY, productName);
        i.putExtra(PRODUCT_ID_KEY, productId);
        i.putExtra(SUPPLY_ID_KEY, supplyId);
        i.putExtra(AD_ID_KEY, adId);
        return i;
    }

    @Receive(tag = "selected_supply")
    public void onSupplySelected(Integer supplyId) {
        // Each supply item is set selected only when its supply_id equals the chosen id, so any
        // earlier selection is cleared.
        for (YmtCommonRecyclerAdapter.IViewItem item : presenter.items)
            if (item instanceof PromoteSelectSupplyViewItem) {
                ((PromoteSelectSupplyViewItem) item).selected = ((PromoteSelectSupplyViewItem) item).supply_id == supplyId ? true : false;
            }
        onRefresh(presenter.items);
        // The id is turned into a string here and parsed back with Integer.valueOf in
        // onUpdateSupply.
        onUpdateSupply(supplyId + "");
    }

    protected void onUpdateSupply(String supplyId) {
        // For example, when launched through the two-argument getIntent2Me, choosing supply 42
        // finishes with RESULT_OK and SUPPLY_ID_KEY set to "42".
        if (adId == 0){
            Intent data = new Intent();
            data.putExtra(SUPPLY_ID_KEY, supplyId);
            setResult(RESULT_OK, data);
            finish();
        }else {
            // The first attempt always sends is_twice_ok as 0.
            requestUpdateAdItem(0, Integer.valueOf(supplyId));
        }
    }

    private void requestUpdateAdItem(int is_twice_ok, int supplyId) {
        // The dialog is dismissed in both the failure and the response callback.
        showProgressDialog();
        AdvertApi.UpdateAdItemRequest request = new AdvertApi.UpdateAdItemRequest();
        request.ad_id = adId;
        request.is_twice_ok = is_twice_ok;
        request.supply_id = supplyId;
        request.type = 1;
        apiFetcher.fetch(request, new APICallback() {
            @Override
            public void onFailure(int statusCode, String response, Header[] headers) {
                super.onFailure(statusCode, response, headers);
                dismissProgressDialog();
            }


            @Override
            public void onResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                // The screen closes only on a non-error response. On an error, the dialog goes
                // away and the user stays on the list.
                if (!response.isStatusError()) {
                    finish();
                }

            }
        });
    }

    @Override
    public void onRefresh(List items) {
        adapter.updateData(items);
    }

    /**
     * thread = 1 goes with the binder observing "open_ad" on the Android main thread.
     */
    @Receive(tag = "open_ad", thread = 1)
    protected void onStartAd(Map map) {
        // When there is no ad id, the event is ignored and the screen stays open.
        if (adId > 0){
            BidAdvertUtil.changeAdvertStatus(1, adId, new BidAdvertUtil.CallBack() {
                @Override
                public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse bidAdvertChangeStatusResponse) {
                    finish();
                }
            });
        }
    }


}
