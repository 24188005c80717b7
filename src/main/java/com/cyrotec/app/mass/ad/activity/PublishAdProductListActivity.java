/*
 * Paged list of products the user can promote. Its title-bar button dials a configured service
 * number, and its empty view links to a configured page. onCreate builds the views and calls
 * loadData(true, true), which fetches the first page behind a progress dialog. Each page is
 * requested by offset with pageSize 10, merged into products by refreshData and pushed whole to
 * the adapter. Scrolling down records the last visible position, and coming to rest on the last
 * position starts loadData(false, false), guarded by loadingMore. A first-page response also adds
 * the header and may set layerUrl, which the header's question link opens.
 */
package com.cyrotec.app.mass.ad.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.PublishAdProductListAdapter;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

@PageID(value = "page_publish_product_list")
@PageName(value = "我要推广")
@Deprecated
public class PublishAdProductListActivity extends AdvertActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Updated only while scrolling downward, so scrolling up leaves the older value in place.
     */
    int lastVisiblePosition;
    /**
     * True while a next page is on its way, so that coming to rest at the end again sends no
     * second request for the same offset.
     */
    boolean loadingMore;
    PublishAdProductListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * 0 for a refresh; for a further page, the number of products already held.
     */
    int offset = 0;
    private TextView commonQuestionView;
    private int pageSize = 10;
    View headerView;
    private View emptyView;
    /**
     * Set only from a first-page response that carries a non-empty layer.
     */
    String layerUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_ad_product_layout);
        setupViews();
        setupEmptyView();

        loadData(true, true);
    }


    private void setupViews() {
        setTitleText("我要推广");
        if (getTitleBar() != null) {
            getTitleBar().setActionImage(R.drawable.icon_call_service);
            getTitleBar().setButtonText("咨询");
            getTitleBar().getActionButton().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
            getTitleBar().getActionButton().setGravity(Gravity.CENTER);
            getTitleBar().getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    ClientConfigManager.getInstance();
                    // The phone is dialled and the event tracked only when a service number is
                    // configured.
                    if (!TextUtils.isEmpty(ClientConfigManager.getBidAdServicePhone())) {
                        StatServiceUtil.trackEvent("bid_advert_i_publish", "function", "call_service");
                        CallPhoneUtil.callPhone(PublishAdProductListActivity.this, ClientConfigManager.getBidAdServicePhone());
                    }
                }
            });
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_ad_products_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PublishAdProductListAdapter(this, layoutManager);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page only when the last adapter position is visible, the
                    // adapter holds more than one item and no next page is on its way.
                    if (adapter.getItemCount() > 1 && lastVisiblePosition + 1 == adapter.getItemCount() && !loadingMore) {
                        loadingMore = true;
                        loadData(false, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0){
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Turns the adapter footer on as soon as the user scrolls down.
                    adapter.setFooterViewEnabled(true);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Inflated here, but added to the adapter only when a response for offset 0 arrives.
        headerView = View.inflate(this, R.layout.view_publish_ad_head, null);
        commonQuestionView = (TextView) headerView.findViewById(R.id.tv_common_question);
        commonQuestionView.setOnClickListener(this);
    }

    private void setupEmptyView() {
        emptyView = findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);
        TextView titleView = (TextView) emptyView.findViewById(R.id.tv_no_data);
        // Html.fromHtml is used so that the br tag splits the message over two lines.
        titleView.setText(Html.fromHtml("抱歉，目前仅针对少数品类开放<br>您没有相关品类的供应"));
        TextView forwardView = (TextView) emptyView.findViewById(R.id.tv_go_forward);
        forwardView.setVisibility(View.VISIBLE);
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                // Without a configured target, the tap does nothing.
                if (TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdOtherProduct()))
                    return;
                PluginWorkHelper.jump(ClientConfigManager.getInstance().getBidAdOtherProduct());
            }
        });
    }

    final void loadData(boolean isRefresh, boolean showDialog) {
        if (isRefresh) {
            // For example, a refresh asks for offset 0 and size 10, while a further load with 20
            // products held asks for offset 20 and size 10.
            offset = 0;
        } else {
            if (products != null) {
                offset = products.size();
            }
        }
        if (showDialog)
            showProgressDialog();

        AdvertApi.PublishAdProductListRequest request = new AdvertApi.PublishAdProductListRequest(offset, pageSize);
        apiFetcher.fetch(request, new APICallback() {
            @Override
            public void onResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                // loadingMore is cleared only for further-page calls. This happens on both
                // response and failure, so the next stop at the end can try again.
                if (!isRefresh)
                    loadingMore = false;
                if (!response.isStatusError()) {
                    AdvertApi.PublishAdProductListResponse hotProductsResponse = (AdvertApi.PublishAdProductListResponse) response;
                    if (hotProductsResponse != null) {
                        // The offset field is read when the response arrives, so this branch runs
                        // for refreshes and first loads.
                        if (offset == 0){
                            adapter.addHeaderView(headerView);
                            if (!TextUtils.isEmpty(hotProductsResponse.layer)){
                                layerUrl = hotProductsResponse.layer;
                            }
                        }
                        // Any non-null list, even an empty one, goes to refreshData. A null list
                        // clears the products only on a refresh and is ignored for a further page.
                        if (hotProductsResponse.ad_list != null && hotProductsResponse.ad_list.size() >= 0) {
                            refreshData(isRefresh, hotProductsResponse.ad_list);
                        } else {
                            if (isRefresh) {
                                products.clear();
                                adapter.updateData(products);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String response, Header[] headers) {
                dismissProgressDialog();
                if (!isRefresh)
                    loadingMore = false;
            }

        });
    }

    ArrayList<AdProductEntity> products = new ArrayList<>();

    public void refreshData(boolean isRefresh, List<AdProductEntity> ad_list) {
        if (isRefresh) {
            // While at most one page is held, a refresh replaces everything. Otherwise, entries
            // equal to the fresh ones are removed and the fresh page goes to the front. For
            // example, with 25 held and a 10-item refresh, the later entries are kept behind the
            // new first page.
            if (products.size() <= pageSize) {
                products.clear();
                products.addAll(ad_list);
            } else {
                products.removeAll(ad_list);
                products.addAll(0, ad_list);
            }
        } else {
            // Further pages are appended without removing duplicates.
            products.addAll(ad_list);
        }
        if (adapter != null) {
            // The empty view is shown exactly when no products are held, and the adapter still
            // gets the list.
            if (products == null
                    || products.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.updateData(products);
        }
    }

    @Override
    public void onClick(View v) {
        LocalLog.log(v);
        switch (v.getId()){
            case R.id.tv_common_question:
                StatServiceUtil.trackEvent("bid_advert_i_publish", "function", "commen_question");
                // The question link does nothing until a first page has supplied a layer URL.
                if (!TextUtils.isEmpty(layerUrl)){
                    PluginWorkHelper.jump(layerUrl);
                }
                break;
            default:
        }
    }
}
