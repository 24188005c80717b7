/*
 * Lets the user pick a daily budget for promoting a product. It serves either a new advert (no ad
 * id, with a product name and id) or an existing one (an ad id). The presenter loads the budget
 * options for adId and hands them back through onRefresh, and calls goPublishEditAdvert and
 * finishSelf as IView methods. The bus events refreshProductSelected and putDailyBudget are passed
 * on to the presenter, and open_ad triggers changeAdvertStatus for an existing advert. Because the
 * class extends the publish flow base, a successful publish elsewhere in the flow also closes this
 * page.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.presenter.PromoteSelectConsumePresenter;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;
import java.util.Map;

@PageID("page_promote_select_consume")
@PageName("推广-选择推广花费页面")
public class PromoteSelectConsumeActivity extends PromotePublishFlowBaseActivity implements PromoteSelectConsumePresenter.IView {

    /**
     * The ad id is carried as a String extra and parsed back into a long in onCreate.
     */
    public static final String EXTRA_AD_ID = "ad_id";

    public static String EXTRA_PRODUCT_NAME = "product_name";
    public static String EXTRA_PRODUCT_ID = "product_id";


    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;

    private PromoteSelectConsumePresenter presenter;

    private long adId;

    private String productId;
    private String productName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_select_consume);
        presenter = new PromoteSelectConsumePresenter(this);

        // A missing or non-numeric extra gives 0, the new-advert case, which also selects the
        // title below.
        adId = parseAdId(getIntent().getStringExtra(EXTRA_AD_ID));
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        productName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME);

        presenter.loadConsumeBudgets(adId);
        if (adId == 0) {
            setTitleText(getResources().getString(R.string.title_activity_promote_select_product));
        } else {
            setTitleText(getResources().getString(R.string.title_activity_promote_select_consume_edit));
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(List recommendInfoModelList) {
        // An empty option list closes the page instead of showing an empty list.
        if (recommendInfoModelList.size() == 0) {
            finish();
        } else {
            adapter.updateData(recommendInfoModelList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and clearing the presenter makes the bus handlers below ignore any events that
        // still arrive after destruction.
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }

    }

    @Receive(tag = "refreshProductSelected")
    public void refreshProductSelected(Object o) {
        if (presenter != null) {
            presenter.clearSelection();
        }
    }

    @Receive(tag = "putDailyBudget")
    public void putDailyBudget(Long dailyBudget) {
        if (presenter != null) {
            presenter.submitSelection(dailyBudget);
        }
    }

    public static Intent getIntent2Me(long adId) {
        Intent intent = newIntent(PromoteSelectConsumeActivity.class);
        intent.putExtra(EXTRA_AD_ID, String.valueOf(adId));
        return intent;
    }

    public static Intent getIntent2Me(String productName, String productId) {
        Intent intent = newIntent(PromoteSelectConsumeActivity.class);
        intent.putExtra(EXTRA_PRODUCT_NAME, productName);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        return intent;
    }

    /**
     * Long.parseLong throws on null and on text such as "abc", so both cases come back as 0.
     */
    private long parseAdId(String adId) {
        long result;
        try {
            result = Long.parseLong(adId);
        } catch (Exception e) {
            LocalLog.log(e);
            result = 0;
        }
        return result;
    }

    @Override
    public long getAd_id() {
        return adId;
    }

    @Override
    public void goPublishEditAdvert(long dailyBudget) {
        // The edit page receives the chosen daily budget as a String.
        startActivity(PublishEditAdvertActivity.getIntent2Me(productId, productName, dailyBudget + ""));
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Receive(tag = "open_ad", thread = 1)
    protected void onStartAd(final Map map) {
        // Only an existing advert (adId above 0) has a status to change. For a new advert the
        // event is ignored and the page stays open.
        if (adId > 0) {
            // Passes status 1 for this ad. The page finishes as soon as the callback runs,
            // whatever the response holds.
            BidAdvertUtil.changeAdvertStatus(1, adId, new BidAdvertUtil.CallBack() {
                @Override
                public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse response) {
                    finish();
                }
            });
        }
    }
}
