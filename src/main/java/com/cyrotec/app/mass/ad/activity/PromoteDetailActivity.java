/*
 * Shows one bid advert's promotion detail and lets the user pause, start, delete or edit it.
 * initViews reads the advert id and a recharge flag from string extras, closes the page if the id
 * is missing or unparsable, and asks for a phone number when none is stored. onStart then has the
 * presenter load the detail, and onRefresh draws the presenter's data into the list and the
 * switch. User actions arrive as bus events through the event binder, matched by the tags on the
 * @Receive methods. These events lead to navigation, confirm dialogs or presenter calls.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertHint;
import com.cyrotec.app.mass.ad.presenter.PromoteDetailPresenter;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.mass.ad.util.CustomToastUtil;
import com.cyrotec.app.mass.ad.viewItem.PromoteEffectViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteSwitchView;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.Map;

/**
 * @Description: 推广详情
 */
@PageName(value = "推广详情")
@PageID(value = "page_promote_detail")
public class PromoteDetailActivity extends AdvertActivity implements PromoteDetailPresenter.IView {
    /**
     * Created in onCreate and set to null in onDestroy after detachView; StartAdCallback checks it
     * for null for that reason.
     */
    PromoteDetailPresenter presenter;
    private RecyclerView recyclerView;
    private PromoteSwitchView switchView;
    private YmtCommonRecyclerAdapter adapter;

    /**
     * -1 means no valid id. initViews resets it and closes the page if parsing leaves it at -1.
     * Start and delete act only when it is above zero.
     */
    long adId = -1;

    private long placeholderId = 0;

    /**
     * Passed as the first argument of every trackEvent call in this class; the consult listener
     * repeats the same literal.
     */
    public static final String STAT_PAGE_NAME = "bid_advert_detail_page";

    /**
     * The binder subscribes by literal strings, so changing a value here alone does not change
     * which events arrive.
     */
    public static final String TAG_HINT_BAR_CLICK = "hint_bar_click";
    public static final String TAG_SWITCH_STATUS = "switch_status";
    public static final String TAG_GO_EFFECT_DETAIL = "go_effect_detail";
    public static final String TAG_GO_SELECT_DATE = "go_select_date";
    public static final String TAG_GO_SELECT_PRODUCT = "go_select_product";
    public static final String TAG_GO_PRICING_EDIT = "go_pricing_edit";
    public static final String TAG_GO_BUDGET_EDIT = "go_budget_edit";
    public static final String TAG_UPDATE_LEVEL = "update_level";
    public static final String TAG_CHECK_PRICING_TYPE = "check_pricing_type";

    public static final int REQUEST_CODE_ADVERT = 1002;

    /**
     * Set from the is_recharge extra; only the value 1 starts a recharge in initViews.
     */
    private int rechargeFlag = 0;

    public static final String EXTRA_AD_ID = "ad_id";
    public static final String EXTRA_IS_RECHARGE = "is_recharge";

    /**
     * True from initViews until the end of the next onResume, so that one resume does not close
     * the page for lacking a phone number.
     */
    private boolean loginCheckPending;

    public static int PRICING_TYPE_10 = 10;
    public static int PRICING_TYPE_11 = 11;
    public static int PRICING_TYPE_12 = 12;
    public static int PRICING_TYPE_13 = 13;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_detail);
        presenter = new PromoteDetailPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the page, so the detail is reloaded each time while a
        // phone number is stored. Without a number nothing is loaded.
        if (getPhoneNumberManager().hasPhoneNumber()) {
            presenter.loadDetail(adId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the first resume after initViews is skipped so the phone number request can be shown
        if (!loginCheckPending && !getPhoneNumberManager().hasPhoneNumber()) {
            // Trace: with no number stored, initViews sets the flag and shows the request, and the
            // first onResume clears the flag. If the user comes back still without a number, the
            // next onResume closes the page.
            finish();
        }
        loginCheckPending = false;
    }


    @Override
    protected void initViews() {

        setTitleText("推广详情");

        // The consult button appears only when a service phone is configured.
        if (!TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdServicePhone())) {
            getTitleBar().setActionImage(R.drawable.icon_call_service);
            getTitleBar().setButtonText("咨询");
            getTitleBar().getActionButton().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
            getTitleBar().getActionButton().setGravity(Gravity.CENTER);
            getTitleBar().getActionButton().setOnClickListener(new ConsultClickListener(this));
        }

        adId = -1;
        if (getIntent() != null && getIntent().hasExtra(EXTRA_AD_ID)) {
            String idStr = getIntent().getStringExtra(EXTRA_AD_ID);
            try {
                // Long.parseLong throws NumberFormatException on null or non-numeric text such as
                // "12a". The exception is logged and adId stays -1.
                adId = Long.parseLong(idStr);
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }
        if (adId == -1) {
            // finish only schedules the close, so the rest of initViews still runs.
            finish();
        }

        rechargeFlag = 0;
        if (getIntent() != null && getIntent().hasExtra(EXTRA_IS_RECHARGE)) {
            String idStr = getIntent().getStringExtra(EXTRA_IS_RECHARGE);
            try {
                // Example: "1" starts a recharge, while "0", "2" or unparsable text leave
                // rechargeFlag other than 1, so no recharge starts.
                rechargeFlag = Integer.parseInt(idStr);
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }
        if (rechargeFlag == 1) {
            BidAdvertUtil.rechargeTCoin();
        }

        // Set before the phone request so the first onResume afterwards skips the finish check.
        loginCheckPending = true;
        if (!getPhoneNumberManager().hasPhoneNumber()) {
            getPhoneNumberManager().requestPhoneNumber("", this);
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        switchView = (PromoteSwitchView) findViewById(R.id.switch_promote);
    }

    @Override
    public void onRefresh() {
        // The first call builds a vertical LinearLayoutManager and the adapter and attaches both;
        // later calls only push the new list into the existing adapter.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            adapter = new YmtCommonRecyclerAdapter(getActivityContext(), layoutManager);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.updateData(presenter.getData().list);
        } else {
            adapter.updateData(presenter.getData().list);
        }

        // The switch is updated from ad_status on every refresh, not only the first.
        switchView.setData(presenter.getData().ad_status);
    }

    @Override
    public void onShowToast(String toast) {
        CustomToastUtil.showToast(toast);
    }

    @Override
    public void pageFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching first and then clearing the field makes a late StartAdCallback see null
            // and skip the reload.
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * 跳到本页面,传递adId
     */
    public static Intent getIntent2Me(long adId) {
        Intent intent = newIntent(PromoteDetailActivity.class);
        // Stored as a string because initViews reads it with getStringExtra, which returns null
        // for a long extra. That null would leave adId at -1 and close the page.
        intent.putExtra(EXTRA_AD_ID, String.valueOf(adId));
        return intent;
    }

    @Receive(tag = TAG_HINT_BAR_CLICK)
    public void onHintBarClick(BidAdvertHint item) {
        PluginWorkHelper.jump(item.target_url);
        // Appending "" turns the url into text, so a null url is tracked as "null".
        StatServiceUtil.trackEvent(STAT_PAGE_NAME, "function", "hint_click", "url", item.target_url + "");
    }

    @Receive(tag = TAG_GO_EFFECT_DETAIL)
    public void goEffectDetail(PromoteEffectViewItem item) {
        StatServiceUtil.trackEvent(STAT_PAGE_NAME, "function", "go_effect_detail");
        startActivity(PromoteEffectActivity.getIntent2Me(adId, item.bidAdvertEffect, item.bidAdvertHint));
    }

    @Receive(tag = TAG_SWITCH_STATUS)
    public void onSwitchStatus(Integer status) {
        // Status 1 opens the pause dialog, whose confirm calls changeAdStatus(2, adId). Any other
        // value opens the start dialog, whose confirm calls changeAdStatus(1, adId). Tracking is
        // sent before the user confirms.
        if (status == 1) { //暂停推广
            StatServiceUtil.trackEvent(STAT_PAGE_NAME, "function", "pause");
            PopupViewManager.getInstance().showConfirmDialog(this, "确定要停止推广吗？", "您的供应将得不到优先展示，也不会扣费", false, "取消", new PauseCancelListener(), "确认", new PauseConfirmListener(this));
        } else {
            StatServiceUtil.trackEvent(STAT_PAGE_NAME, "function", "start");
            PopupViewManager.getInstance().showConfirmDialog(this, "确定要开始推广吗？", "您的供应将得到优先展示，也会产生相应费用", false, "取消", new StartCancelListener(), "确认", new StartConfirmListener(this));
        }
    }

    /**
     * 开启推广
     */
    @Receive(tag = "open_ad", thread = 1)
    protected void onStartAd(Map params) {
        if (adId > 0) {
            // Goes straight to BidAdvertUtil without a dialog or the presenter; StartAdCallback
            // then reloads the detail.
            BidAdvertUtil.changeAdvertStatus(1, adId, new StartAdCallback(this));
        }
    }

    /**
     * 删除推广
     */
    @Receive(tag = "delete_bid_advert", thread = 1)
    protected void onDeleteAd(String params) {
        // Tracked before the id check, so the click is counted even when no dialog opens.
        StatServiceUtil.trackEvent(STAT_PAGE_NAME, "function", "delete_bid_advert");
        if (adId > 0) {
            PopupViewManager.getInstance().showConfirmDialog(this, "确定要删除推广吗？", "您的供应将得不到优先展示，也不会扣费", false, "取消", new DeleteCancelListener(), "确认", new DeleteConfirmListener(this));
        }
    }

    /**
     * 跳转选择供应页面
     */
    @Receive(tag = "go_supply_selector")
    public void goSupplyEdit(String tag) {
        StatServiceUtil.trackEvent(STAT_PAGE_NAME, "function", "go_supply_selector");
        startActivity(PromoteSelectSupplyActivity.getIntent2Me("", presenter.getData().product_id + "", adId + "", presenter.getData().supply_id + ""));
    }

    /**
     * 跳转价格区间编辑页面
     */
    @Receive(tag = "go_price_area_edit")
    public void goPriceEdit(String params) {
        // Example: a price zone level of 3 sends "1", and a level of 0 or below sends "0". The
        // supply id here comes from productInfoViewItem, not from the top-level supply_id that
        // goSupplyEdit sends.
        startActivity(PublishEditAdvertActivity.getIntentForMe(presenter.getData().priceZoneViewItem.level > 0 ? "1" : "0", adId + "", presenter.getData().productInfoViewItem.supply_id + ""));
    }

    /**
     * 跳转修改预算
     */
    @Receive(tag = "go_budget_edit")
    public void goBudgetEdit(String tag) {
        StatServiceUtil.trackEvent(STAT_PAGE_NAME, "function", "go_budget_edit");
        startActivity(PromoteSelectConsumeActivity.getIntent2Me(adId));
    }

    /**
     * Checks the configured service phone again at click time and does nothing when it is empty.
     */
    static class ConsultClickListener implements View.OnClickListener {
        final PromoteDetailActivity activity;

        ConsultClickListener(PromoteDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            LocalLog.log(view);
            if (!TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdServicePhone())) {
                StatServiceUtil.trackEvent("bid_advert_detail_page", "function", "call_service");
                CallPhoneUtil.callPhone(this.activity, ClientConfigManager.getInstance().getBidAdServicePhone());
            }
        }
    }

    /**
     * The pause, start and delete cancel listeners only dismiss the dialog.
     */
    static class PauseCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Confirm listeners hold the activity strongly and dismiss the dialog before calling the
     * presenter; pause sends status code 2, start sends 1.
     */
    static class PauseConfirmListener implements DialogInterface.OnClickListener {
        final PromoteDetailActivity activity;

        PauseConfirmListener(PromoteDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            this.activity.presenter.changeAdStatus(2, this.activity.adId);
        }
    }

    static class StartCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class StartConfirmListener implements DialogInterface.OnClickListener {
        final PromoteDetailActivity activity;

        StartConfirmListener(PromoteDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            this.activity.presenter.changeAdStatus(1, this.activity.adId);
        }
    }

    /**
     * Answers onStartAd's direct status change by reloading the detail rather than reading the
     * response.
     */
    static class StartAdCallback implements BidAdvertUtil.CallBack {
        final PromoteDetailActivity activity;

        StartAdCallback(PromoteDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse response) {
            // A page left before the answer has no presenter left to reload.
            if (this.activity.presenter != null) {
                this.activity.presenter.loadDetail(this.activity.adId);
            }
        }
    }

    static class DeleteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final PromoteDetailActivity activity;

        DeleteConfirmListener(PromoteDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The dialog behind this listener only opens when adId is above zero, so deleteAd gets
            // a positive id.
            this.activity.presenter.deleteAd(this.activity.adId);
        }
    }
}
