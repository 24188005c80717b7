/*
 * Shows the user's products one page at a time from AdvertApi.SelectProductListRequest so that one
 * can be picked for an ad; the supply and ad ids arrive as string extras. onResume (once a phone
 * number is known) and pull-to-refresh reload from offset 0. The scroll listener asks for the next
 * page when scrolling stops at the last item, using the current list size as the offset and
 * loadingMore to avoid duplicate requests. Each response goes through refreshData into the shared
 * products list, which is handed to SelectProductListAdapter and decides whether the empty view
 * shows. An "open_ad" bus event changes the ad's status through BidAdvertUtil and closes the page
 * on success.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.SelectProductListAdapter;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择广告对应的产品
 */
@PageID(value = "page_select_ad_product_list")
@PageName(value = "选择推广货品")
public class SelectAdProductListActivity extends AdvertActivity {

    public final static String resultDataKey = "result_data_product";
    /**
     * Extra keys read in onCreate; getIntent2Me stores both ids as decimal strings, which onCreate
     * parses back with Long.parseLong.
     */
    public static String supplyIdKey = "supply_id", adIdKey = "ad_id";
    SwipeRefreshLayoutWithHeaderView refreshLayout;
    LinearLayoutManager layoutManager;
    SelectProductListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * requestOffset is recomputed on every load; pageSize is both the page length requested and
     * the threshold refreshData uses to choose between replacing and merging.
     */
    private int requestOffset = 0, pageSize = 10;
    /**
     * The single list shared by every load and handed to the adapter; refreshData is its only
     * place of change except the empty-response branch in loadProducts.
     */
    ArrayList<AdProductEntity> products = new ArrayList<>();

    /**
     * Both are -1 when either extra is missing or unparsable, and 0 when the intent itself is
     * null.
     */
    private long supplyId, adId;
    View emptyView;
    /**
     * Last visible adapter position, recorded in onScrolled and compared with the item count when
     * scrolling stops.
     */
    int lastVisiblePosition;
    /**
     * True while a next page is on its way, so that coming to rest at the end again sends no
     * second request for the same offset.
     */
    boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ad_layout);
        if (getIntent() != null) {
            String temp = getIntent().getStringExtra(supplyIdKey);
            String adTemp = getIntent().getStringExtra(adIdKey);
            // A missing extra gives null, which makes parseLong throw, so both ids fall back to
            // -1. Because the catch resets both, supply "12" with ad "x" also ends with supplyId
            // -1 after it was briefly 12.
            try {
                supplyId = Long.parseLong(temp);
                adId = Long.parseLong(adTemp);
            } catch (Exception e) {
                LocalLog.log(e);
                supplyId = -1;
                adId = -1;
            }

            // finish() does not return from onCreate, so setupViews still runs on a page that is
            // closing.
            if (supplyId == -1) {
                finish();
            }


        }
        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a phone number nothing is loaded; the next onResume that finds one loads the
        // list.
        if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManager.getInstance().requestPhoneNumber("", this, false);
            return;
        }
        // Every resume reloads the first page with the progress dialog, so the list is fresh after
        // returning from another screen.
        loadProducts(true, true);

    }


    /**
     * 初始化界面元素
     */
    private void setupViews() {
        setTitleText("选择供应");

        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View headerView) {
            }

            @Override
            public void onCanRefreshing(View headerView) {
            }

            @Override
            public void onRefreshing(View headerView) {
                // Pull-to-refresh takes the same path as onResume, but both flags are true here
                // too, so the progress dialog also shows over the refresh header.
                loadProducts(true, true);
            }
        });
        refreshLayout.setEnabled(true);


        recyclerView = (RecyclerView) findViewById(R.id.rv_products);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The adapter receives supplyId and adId as set in onCreate, so setupViews must run after
        // the extras are parsed.
        adapter = new SelectProductListAdapter(this, layoutManager, supplyId, adId);
        // The footer stays hidden until the first downward scroll turns it on in onScrolled.
        adapter.setFooterViewEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load more once scrolling stops with the last adapter item visible, more than
                // one item present and no next page on its way. lastVisiblePosition only changes
                // on downward scrolls, so after scrolling up it keeps its old value.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.getItemCount() > 1
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !loadingMore) {

                    // Set before the request is sent; only the callbacks of a non-clearing load
                    // reset it, on success or failure alike.
                    loadingMore = true;
                    loadProducts(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) update the position and show the footer.
                if (dy > 0) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    adapter.setFooterViewEnabled(true);

                }
            }
        });
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.view_empty);
        ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText( Html.fromHtml("抱歉，目前仅针对少数品类开放<br>您没有相关品类的供应"));
        TextView btnGoForward = (TextView) emptyView.findViewById(R.id.tv_go_forward);
        btnGoForward.setVisibility(View.VISIBLE);
        btnGoForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                // Nothing happens on tap when no link for other products is configured.
                if (!TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdOtherProduct())){
                    PluginWorkHelper.jump(ClientConfigManager.getInstance().getBidAdOtherProduct());
                }
            }
        });

    }


    /**
     * 加载数据
     *
     * @param isClearData    是否清空数据
     * @param showAnimation 是否显示加载动画
     */
    final void loadProducts(final boolean isClearData,boolean showAnimation) {
        // A refresh starts at offset 0; a load-more starts after the items already held. For
        // example, with 20 products loaded the next request asks for offset 20 and 10 items.
        if (isClearData) {
            requestOffset = 0;
        } else {
            if (products != null) {
                requestOffset =  products.size();
            }

        }
        if (showAnimation)
            showProgressDialog();
        AdvertApi.SelectProductListRequest request = new AdvertApi.SelectProductListRequest(requestOffset, pageSize);
        apiFetcher.fetch(request, new APICallback() {

            @Override
            public void onResponse(IAPIRequest e, IAPIResponse response) {
                // The refresh header and progress dialog are cleared on every outcome, whichever
                // of the two started the load.
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                dismissProgressDialog();
                // A refresh leaves loadingMore alone, so an overlapping page load still clears its
                // own flag when it finishes.
                if (!isClearData)
                    loadingMore = false;
                // On a status error the list and empty view stay as they were.
                if (!response.isStatusError()) {
                    AdvertApi.SelectProductListResponse myResponse = (AdvertApi.SelectProductListResponse) response;
                    if (myResponse != null) {
                        // Any non-null list, even an empty one, goes to refreshData; a null list
                        // clears the page only on a refresh and is ignored on a load-more.
                        if (myResponse.ad_list != null && myResponse.ad_list.size() >= 0) {
                            refreshData(isClearData, myResponse.ad_list);

                        } else if (isClearData) {
                            products.clear();
                            emptyView.setVisibility(View.VISIBLE);
                            adapter.updateData(products);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Header[] headers) {
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                dismissProgressDialog();
                if (!isClearData)
                    loadingMore = false;
            }
        });
    }

    /**
     * Merges a page into products and updates the adapter and the empty view. For a refresh with
     * at most one page held, the list is replaced. With more held, entries equal to the new ones
     * are removed and the new page is placed at the front, so the later pages stay. For example,
     * with 25 held, the 10 returned move to the top and the other entries remain below them.
     */
    public void refreshData(boolean isClearData, List<AdProductEntity> iNotifies) {

        if (isClearData) {
            if (products.size() <= pageSize) {
                products.clear();
                products.addAll(iNotifies);
            } else {
                products.removeAll(iNotifies);
                products.addAll(0, iNotifies);
            }
        } else {
            // A load-more page is appended after the current items.
            products.addAll(iNotifies);
        }

        // adapter is null only before setupViews has run, in which case neither the empty view nor
        // the adapter is touched.
        if (adapter != null) {
            if (products == null || products.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            adapter.updateData(products);
        }

    }


    /**
     * Note the order: adId comes first and supplyId second, and both are written as strings for
     * onCreate to parse.
     */
    public static Intent getIntent2Me(long adId, long supplyId) {
        Intent intent = newIntent(SelectAdProductListActivity.class);
        intent.putExtra(adIdKey, "" + adId);
        intent.putExtra(supplyIdKey, "" + supplyId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is tracked after super.onBackPressed has already started closing the
        // page.
        StatServiceUtil.trackEvent("bid_advert_product", "function", "cancel");
    }

    /**
     * 监听启动推广事件
     */
    @Receive(tag = "open_ad", thread = 1)
    protected void onStartAd(Map event) {
        // Ids of -1 (bad extras) and 0 skip the status change, so the event does nothing on such
        // pages.
        if (adId > 0) {
            BidAdvertUtil.changeAdvertStatus(1, adId, new BidAdvertUtil.CallBack() {
                @Override
                public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse response) {
                    // The page closes only when a response comes back without a status error;
                    // otherwise it stays open.
                    if (response != null && !response.isStatusError()) {
                        finish();
                    }
                }
            });
        }
    }
}
