/*
 * Shows a list of supplies loaded by a presenter and acts on the one the user picks. initViews
 * reads the launch extras, builds the RecyclerView and creates the presenter from the parsed
 * search values. The presenter pushes rows back through onRefresh and displayEmpty. The activity
 * asks it to reload on every resume and to load more when the list is scrolled to its end. A pick
 * arrives as a "selected_supply" bus event and is matched against the presenter's items. Depending
 * on isResult and the "source" extra, the pick is then returned to the caller, opens another page
 * or sends a gift request before the screen finishes.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.SupplyInfo;
import com.cyrotec.app.mass.ad.presenter.RealisationSelectSupplyPresenter;
import com.cyrotec.app.mass.ad.viewItem.RealisationSelectSupplyViewItem;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.List;

@PageID("page_select_supply")
@PageName("推广-选择要推广的供应")
public class RealisationSelectSupplyActivity extends AdvertActivity implements RealisationSelectSupplyPresenter.IView {
    /**
     * Result extra key under which onUpdateSupply returns the chosen SupplyInfo when isResult is
     * set.
     */
    public static final String SUPPLY_INFO_EXTRA = "supply_info";
    RealisationSelectSupplyPresenter presenter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private YmtCommonRecyclerAdapter adapter;
    private TextView emptyPublishText;
    /**
     * These search values stay at their zero or empty defaults when readIntentExtras cannot parse
     * the matching extra; initViews passes them to the presenter once.
     */
    private int supplyId = 0;
    private long cid1 = 0;
    /**
     * Caller tag read from the "source" extra. It is null when absent, which sends every source
     * check to its default branch; getIntent2me never sets it.
     */
    String source;
    private long cid2 = 0;
    private String keyword = "";
    private long productId = 0;
    private long breedId = 0;
    private long locationId = 0;
    /**
     * Chooses between returning the pick through setResult and acting on it directly.
     * readIntentExtras defaults it to true when the extra is missing.
     */
    private boolean isResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_select_supply);
    }

    @Override
    protected void initViews() {
        // The extras must be read before the presenter is built, because its constructor takes the
        // parsed values.
        readIntentExtras();
        recyclerView = findViewById(R.id.rv_list);
        emptyLayout = findViewById(R.id.ll_empty);
        emptyLayout.setVisibility(View.GONE);
        emptyPublishText = findViewById(R.id.tv_empty_publish);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), layoutManager);
        recyclerView.setAdapter(adapter);
        setTitleText("选择供应");
        presenter = new RealisationSelectSupplyPresenter(this, cid1, cid2, productId, breedId, locationId, supplyId, keyword);
        // The empty-state link opens the supplies page; this screen also finishes only for the
        // bidding_king source.
        emptyPublishText.setOnClickListener(v -> {
            LocalLog.log(v);
            PluginWorkHelper.jump("my_supplies");
            if ("bidding_king".equals(source)) {
                StatServiceUtil.trackEvent("biao_wang_supply", "function", "go_my_supplies");
                finish();
            } else {
                StatServiceUtil.trackEvent("supply_realisation", "function", "go_my_supplies");
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more once scrolling stops at the bottom. For example, with extent 800,
                // offset 1200 and range 2000, 800 + 1200 >= 2000, so loadSupplies(false) is
                // called.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    presenter.loadSupplies(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against the case where no presenter was ever created.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with true on every resume, including the first, so the list is fetched again
        // each time the screen returns to the front.
        presenter.loadSupplies(true);
    }

    @Receive(tag = "selected_supply")
    public void onSupplySelected(Integer supplyId) {
        // Runs for each bus event. Every item whose supply_id equals the event value is handed to
        // onUpdateSupply, so duplicate ids would be acted on more than once.
        for (YmtCommonRecyclerAdapter.IViewItem viewItem : presenter.items) {
            if (viewItem instanceof RealisationSelectSupplyViewItem && ((RealisationSelectSupplyViewItem) viewItem).supply_id == supplyId) {
                onUpdateSupply((RealisationSelectSupplyViewItem) viewItem);
            }
        }
    }

    protected void onUpdateSupply(RealisationSelectSupplyViewItem viewItem) {
        // 表示是标王推广
        if ("bidding_king".equals(source)) {
            StatServiceUtil.trackEvent("biao_wang_supply", "function", "select_supply");
        }
        // In result mode the chosen row is copied into a SupplyInfo and returned with RESULT_OK.
        // The caller reads it under SUPPLY_INFO_EXTRA.
        if (isResult) {
            Intent data = new Intent();
            SupplyInfo supplyInfo = new SupplyInfo();
            supplyInfo.price = viewItem.price;
            supplyInfo.supply_id = viewItem.supply_id;
            supplyInfo.supply_img = viewItem.product_img;
            supplyInfo.supply_name = viewItem.supply_name;
            data.putExtra(SUPPLY_INFO_EXTRA, supplyInfo);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Otherwise the source picks the next step: a sku list page for bidding_king, a gift
            // request for seller_guide, or the realisation screen for any other source, including
            // null.
            if ("bidding_king".equals(source)) {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=bidding_read_sku_list&supply_id=" + viewItem.supply_id);
            } else if ("seller_guide".equals(source)) {
                // doOnError and the status filter both show the same toast. The empty subscribe
                // handlers stop errors from reaching RxJava's default unhandled-error path.
                rxAPI.fetch(new AdvertApi.UseGiftRequest(viewItem.supply_id))
                        .doOnError(throwable -> {
                            ToastUtil.show("网络错误");
                        })
                        .filter(resp -> {
                            boolean isFailed = resp.isStatusError();
                            if (isFailed) {
                                ToastUtil.show("网络错误");
                            }
                            return !isFailed;
                        })
                        .subscribe(resp -> { }, throwable -> { });
            } else {
                // Only the supply id is passed on; the other arguments are fixed "0" strings and
                // an empty string.
                startActivity(SupplyRealisationActivity.getIntent2me("0", "0", "0", "0", "0", "", viewItem.supply_id + ""));
            }
            // Every non-result branch ends by closing this screen once its action has been
            // started.
            finish();
        }
    }

    @Override
    public void onRefresh(List items) {
        adapter.updateData(items);
    }

    @Override
    public void displayEmpty(boolean isEmpty) {
        // The empty state also changes the title according to the source and logs an empty_supply
        // event; the non-empty state restores the default title.
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            if ("bidding_king".equals(source)) {
                setTitleText("标王推广");
                StatServiceUtil.trackEvent("biao_wang_supply", "function", "empty_supply");
            } else {
                setTitleText("置顶推广");
                StatServiceUtil.trackEvent("supply_realisation", "function", "empty_supply");
            }
        } else {
            setTitleText("选择供应");
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Long.parseLong throws NumberFormatException for a missing (null) or non-numeric
                // extra. Each failed parse therefore only logs the error and keeps the field's
                // default.
                cid1 = Long.parseLong(intent.getStringExtra("search_cid1"));
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                cid2 = Long.parseLong(intent.getStringExtra("search_cid2"));
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                productId = Long.parseLong(intent.getStringExtra("search_product_id"));
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                breedId = Long.parseLong(intent.getStringExtra("search_breed_id"));
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                locationId = Long.parseLong(intent.getStringExtra("search_location_id"));
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                supplyId = Integer.parseInt(intent.getStringExtra("supply_id"));
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                supplyId = Integer.parseInt(intent.getStringExtra("supply_id"));
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                keyword = intent.getStringExtra("keyword");
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                isResult = intent.getBooleanExtra("is_result", true);
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            source = intent.getStringExtra("source");
        }
    }

    /**
     * Builds the launch intent. The ids go in as strings because readIntentExtras parses them, so
     * "12" becomes 12 while "" leaves the default 0.
     */
    public static Intent getIntent2me(String supply_id, String cid1, String cid2, String p_id, String
            b_id, String l_id, String keyword, boolean isResult) {
        Intent intent = newIntent(RealisationSelectSupplyActivity.class);
        intent.putExtra("search_cid1", cid1);
        intent.putExtra("search_cid2", cid2);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_product_id", p_id);
        intent.putExtra("search_breed_id", b_id);
        intent.putExtra("search_location_id", l_id);
        intent.putExtra("supply_id", supply_id);
        intent.putExtra("is_result", isResult);
        return intent;
    }
}
