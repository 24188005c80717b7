/*
 * Shows a paged list of the user's bid adverts with a header that holds effect statistics and a
 * coin balance. The base class calls fetchData, which does a full load through loadData. The API
 * response then goes to updateAdvertList, which feeds the adapter, and to bindEffectAndBalance,
 * which fills the header. Scrolling to the last item appends the next page, and pull-to-refresh
 * reloads from zero. The advertList, offset and loading fields are shared between the scroll
 * listener and the callbacks. The header views built in initViews must exist before any response
 * arrives.
 */
package com.cyrotec.app.mass.ad.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.AdvertListAdapter;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvert;
import com.cyrotec.app.mass.ad.apiEntity.MyBidAdEffectEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.PluginApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 精准推广
 */
@PageID(value = "page_advert_accurate")
@PageName(value = "精准推广")
public class AdvertAccurateFragment extends BasePageFragment {
    /**
     * Category key passed first to every StatServiceUtil.trackEvent call on this page.
     */
    public static final String BID_ADVERT_LIST_PAGE = "bid_advert_list_page";
    private RecyclerView recyclerView;
    AdvertListAdapter adapter;
    SwipeRefreshLayoutWithHeaderView refreshLayout;
    LinearLayoutManager layoutManager;
    /**
     * Set in onScrolled and compared with the adapter's item count to detect that the end of the
     * list was reached.
     */
    int lastVisiblePosition;
    private View emptyView;
    private View textLine2;
    private View headerView;//表头布局
    private View emptyHeaderView;//空列表的表头布局
    private View addAdvertView;
    /**
     * Accumulates all loaded pages; the same instance is handed to adapter.updateData after every
     * response.
     */
    private List<BidAdvert> advertList = new ArrayList<BidAdvert>();
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Stops the scroll listener from starting a second next-page request while one is in flight;
     * it is set only by the scroll listener and cleared by both callbacks.
     */
    boolean loading = false;

    public String getPluginPackageName() {
        return "com.cyrotec.app.mass.ad";
    }

    public String getPageTitle() {
        return "精准推广";
    }

    public int getLayoutResId() {
        return R.layout.activity_bid_ad_list_layout;
    }

    public void initViews(View rootView) {
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_my_bid_ad);
        emptyView = rootView.findViewById(R.id.view_supply_empty);
        textLine2 = rootView.findViewById(R.id.tv_text_line2);
        layoutManager = new LinearLayoutManager(YMTApp.getAppContext());
        adapter = new AdvertListAdapter(PluginApp.getContext(), layoutManager);
        // The footer stays hidden until the user first scrolls downward (see onScrolled).
        adapter.setFooterViewEnabled(false);
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Header order matters: the stats header comes first, then the add-advert row; the empty
        // view holds its own separately inflated copies of both.
        adapter.addHeaderView(createHeaderView());
        adapter.addHeaderView(createAddAdvertView());
        // createEmptyView calls createAddAdvertView again, so after this line the addAdvertView
        // field refers to the copy inside the empty view.
        adapter.setEmptyView(createEmptyView());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops, nothing is loading, and the last fully
                // visible position is the final item; e.g. with 12 items, position 11 being fully
                // visible triggers a load.
                if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.getItemCount() > 1
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    loading = true;
                    // Appends a page without a progress dialog, using offset = current list size.
                    loadData(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A value of -1, when no item is fully visible, never satisfies the end-of-list
                // check because it needs item count above 1.
                lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (dy > 0) {
                    adapter.setFooterViewEnabled(true);
                }
            }
        });
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            public void onPulling(View view) {

            }

            public void onCanRefreshing(View view) {

            }

            // Pull-to-refresh replaces the whole list from offset 0 and shows the progress dialog.
            public void onRefreshing(View view) {
                loadData(true, true);
            }
        });
        refreshLayout.setEnabled(true);
        textLine2.setOnClickListener(v -> {
            LocalLog.log(v);
            // The banner link comes from client config; the tap does nothing when it is empty.
            String url = ClientConfigManager.getInstance().getBidAdBannerUrl();
            if (!TextUtils.isEmpty(url)) {
                StatServiceUtil.trackEvent(new String[]{BID_ADVERT_LIST_PAGE, "function", "hint_page", "url", url});
                PluginWorkHelper.jump(url);
            }
        });
    }

    /**
     * 创建空布局
     */
    private View createEmptyView() {
        // Vertical container stacking a second list header and a second add-advert row, shown when
        // the list has no adverts.
        LinearLayout emptyView = new LinearLayout(PluginApp.getContext());
        emptyView.setOrientation(LinearLayout.VERTICAL);
        //空列表需要创建两个布局
        //一个是空列表的表头布局
        emptyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bid_ad_list_header, null);
        emptyView.addView(emptyHeaderView);
        //一个是空列表的添加广告的布局
        emptyView.addView(createAddAdvertView());
        return emptyView;
    }

    /**
     * 创建添加广告布局
     */
    private View createAddAdvertView() {
        // Each call inflates a fresh view and overwrites the field; both the row and its button
        // open the same product-selection page and log the same event.
        addAdvertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bid_ad_add_advert, null);
        addAdvertView.findViewById(R.id.rl_publish_advert).setOnClickListener(v -> {
            LocalLog.log(v);
            PluginWorkHelper.jump("promotion_select_product");
            StatServiceUtil.trackEvent(BID_ADVERT_LIST_PAGE, "function", "select_supply");
        });
        addAdvertView.findViewById(R.id.btn_publish_advert).setOnClickListener(v -> {
            LocalLog.log(v);
            PluginWorkHelper.jump("promotion_select_product");
            StatServiceUtil.trackEvent(BID_ADVERT_LIST_PAGE, "function", "select_supply");
        });
        return addAdvertView;
    }

    public void onPageReady() {

    }

    /**
     * 创建列表表头布局
     */
    private View createHeaderView() {
        // Kept in a field so bindEffectAndBalance can find its stats and balance views.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bid_ad_list_header, null);
        return headerView;
    }

    private void loadData(boolean replace, boolean isRefresh) {
        // The offset is the start of the page to request, e.g. after two pages of 10 it is 20, so
        // items 20–29 are requested.
        if (replace) {
            offset = 0;
        } else if (advertList != null) {
            offset = advertList.size();
        }
        // Only refresh loads block the screen with a dialog; scroll appends stay silent.
        if (isRefresh) {
            DialogHelper.showProgressDialog(getAttachActivity());
        }
        apiFetcher.fetch(new AdvertApi.BidAdvertListRequest(offset, pageSize),
                new APICallback() {

                    @Override
                    public void onResponse(IAPIRequest request, IAPIResponse response) {
                        // Both callbacks stop the pull spinner and dismiss the dialog, so neither
                        // stays on screen whatever the outcome.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (isRefresh) {
                            DialogHelper.dismissProgressDialog();
                        }
                        // On a status error the list and header are left unchanged, but loading is
                        // still cleared so scrolling can retry.
                        if (!response.isStatusError()) {
                            AdvertApi.BidAdvertListResponse resp = (AdvertApi.BidAdvertListResponse) response;
                            updateAdvertList(replace, resp.ad_list);
                            bindEffectAndBalance(resp);
                        }
                        loading = false;
                    }

                    @Override
                    public void onFailure(int statusCode, String error, Header[] header) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (isRefresh) {
                            DialogHelper.dismissProgressDialog();
                        }
                        loading = false;
                    }
                });
    }

    private void bindEffectAndBalance(AdvertApi.BidAdvertListResponse resp) {
        // Picks which header to fill: the list header normally, or the empty-state header when
        // this response has no adverts.
        View currentHeaderView = headerView;
        //如果广告列表TAB广告列表为空，用专门的表头
        if (ListUtil.isEmpty(resp.ad_list))
            currentHeaderView = emptyHeaderView;
        TextView tv_range = (TextView) currentHeaderView.findViewById(R.id.tv_range);
        LinearLayout view_effect_data = (LinearLayout) currentHeaderView.findViewById(R.id.view_effect_data);
        TextView tv_tcoin = (TextView) currentHeaderView.findViewById(R.id.tv_tcoin);
        TextView tv_tcoin_tip = (TextView) currentHeaderView.findViewById(R.id.tv_tcoin_tip);
        TextView tv_go_charge = (TextView) currentHeaderView.findViewById(R.id.tv_go_charge);
        if (resp.effect != null) {
            if (!TextUtils.isEmpty(resp.effect.dimenstion_text))
                tv_range.setText(Html.fromHtml(resp.effect.dimenstion_text));
            else
                tv_range.setText("");
            // Clears previous cells so repeated loads do not stack duplicate statistics.
            view_effect_data.removeAllViews();
            for (MyBidAdEffectEntity.MyBidAdEffectDataEntity data : resp.effect.data) {
                // Each entry becomes one cell with width 0 and weight 1, so cells split the row
                // equally; e.g. three entries each take a third.
                View dataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_item_bid_ad_effect, null);
                TextView effect_data = (TextView) dataView.findViewById(R.id.tv_effect_data);
                TextView effect_name = (TextView) dataView.findViewById(R.id.tv_effect_name);
                // Concatenating with an empty string turns the value into text before it is shown.
                effect_data.setText("" + data.num);
                effect_name.setText(data.text + "");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.weight = 1;
                dataView.setLayoutParams(params);
                view_effect_data.addView(dataView);
            }
        }
        if (resp.balance != null) {
            if (!TextUtils.isEmpty(resp.balance.text))
                tv_tcoin.setText(Html.fromHtml(resp.balance.text));
            else
                tv_tcoin.setText("");
            // An empty tip hides the tip view instead of leaving blank space.
            if (TextUtils.isEmpty(resp.balance.tip))
                tv_tcoin_tip.setVisibility(View.GONE);
            else {
                tv_tcoin_tip.setVisibility(View.VISIBLE);
                tv_tcoin_tip.setText(resp.balance.tip);
            }
            // The listener is replaced on every load so it always jumps to the target_url of the
            // latest response.
            tv_go_charge.setOnClickListener(v -> {
                LocalLog.log(v);
                StatServiceUtil.trackEvent(BID_ADVERT_LIST_PAGE, "function", "go_charge");
                PluginWorkHelper.jump(resp.balance.target_url);
            });
        }
    }

    private void updateAdvertList(boolean replace, List<BidAdvert> resp) {
        // An empty or null page adds nothing but still calls updateData, so after a refresh the
        // cleared list reaches the adapter.
        if (replace) {
            advertList.clear();
        }
        if (!ListUtil.isEmpty(resp)) {
            advertList.addAll(resp);
        }
        adapter.updateData(advertList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The super call runs the base class's fetch gating before the visit is logged.
        if (isVisibleToUser) {
            StatServiceUtil.trackEvent(BID_ADVERT_LIST_PAGE, "function", "onresume");
        }
    }

    @Override
    public void fetchData() {
        // Loads only when the attached activity reports a phone number; otherwise nothing is
        // requested.
        if (((YmtPluginActivity) getAttachActivity()).getPhoneNumberManager().hasPhoneNumber())
            loadData(true, true);
    }
}
