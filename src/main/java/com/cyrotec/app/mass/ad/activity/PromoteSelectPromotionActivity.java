/*
 * Lets the user choose where to promote a product's supplies, as one step of a multi-step
 * publishing flow. The product name and a JSON list of supply ids come from the launching intent.
 * If no supply ids are present, the screen shows a toast and closes before the presenter or bus
 * binding is created. The presenter's data fills the list. Selection-change events from the bus
 * show or hide the "next" button. The next button passes the product, the supplies and the chosen
 * positions on to the smart-ad step.
 */
package com.cyrotec.app.mass.ad.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.presenter.PromoteSelectPromotionPresenter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投放广告：选择投放位置
 */

@PageName(value = "推广-选择推广位置")
@PageID(value = "page_promote_select_promotion")
public class PromoteSelectPromotionActivity extends PromotePublishFlowBaseActivity implements PromoteSelectPromotionPresenter.IView {
    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;

    PromoteSelectPromotionPresenter presenter;

    String productName;
    ArrayList<Integer> supplyIds;
    private UnBinder eventUnBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_select_promotion);
        // Returning here skips presenter creation and bus binding, so both fields stay null.
        // onDestroy checks for null for this reason.
        if (isFinishing()) return; // initViews found no supplies

        presenter = new PromoteSelectPromotionPresenter(this);
        presenter.loadPromotions();
        // Registers this screen's tagged methods on the bus. The returned binder is kept so the
        // subscriptions can be cancelled in onDestroy.
        eventUnBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void initViews() {
        productName = getIntent().getStringExtra("product_name");
        try {
            // Gson parses the extra as a JSON integer array. For example, "[12,34]" gives a list
            // of 2 ids. Malformed JSON is caught and leaves supplyIds null, and a missing extra
            // has no list to produce.
            supplyIds = new Gson().fromJson(getIntent().getStringExtra("supplies"), new TypeToken<ArrayList<Integer>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        // A null list and an empty list are handled the same way: the user sees a toast and the
        // screen finishes.
        if (supplyIds == null || supplyIds.size() == 0) {
            ToastUtil.show("推广的供应不能为空");
            finish();
            return;
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), linearLayoutManager);
        recyclerView.setAdapter(adapter);
        getResources().getDimensionPixelSize(R.dimen.px_18);

        ((TextView) findViewById(R.id.tv_title)).setText("推广到哪些位置?");
        ((TextView) findViewById(R.id.tv_sub_title)).setText("您要推广的品类是：" + productName + "(共" + supplyIds.size() + "个供应）");
        ((ProgressBar)findViewById(R.id.progress_bar)).setProgress(3);
        ((ProgressBar)findViewById(R.id.progress_bar)).setMax(4);
        // The click sends the product name, all supply ids and the positions the presenter
        // currently has selected to the next step.
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                PluginWorkHelper.goSmartAd(productName, supplyIds, presenter.getSelectedIds());
            }
        });
    }

    /**
     * Called from the bus and from onRefresh. It reads the checked state from the presenter, not
     * from the event, so the payload may be null.
     */
    @Receive(tag = "promote_select_changed")
    public void onPromotionSelectChange(Object object) {
        // 选择后，下一步才出现
        if (presenter.hasCheckedItem()) {
            // The next button is visible only while at least one position is checked.
            findViewById(R.id.tv_next).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_next).setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh(List datas) {

        adapter.updateData(datas);
        // Recomputes the next button's visibility right after new data arrives, because the loaded
        // items may already include checked positions.
        onPromotionSelectChange(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();

        // The binder is null when onCreate returned early, so unbinding runs only if a binding was
        // made.
        if (eventUnBinder != null) {
            eventUnBinder.unbind();
        }
    }
}
