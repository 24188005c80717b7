/*
 * Shows a screen where the user confirms one of their supplies, optionally picks a recommended
 * location, picks a priced SKU and sends a purchase request. onCreate binds the views and reads
 * the search parameters from intent extras. onResume, once a phone number exists and no SPU is
 * selected, calls startRealisation, which queries the V7 endpoint when a supply id is known and
 * the older endpoint otherwise, falling back to V7 when the older response carries an empty hint.
 * The search fields, supplyId, selectedSpu and selectedSku are shared state written by the
 * response handlers, grid callbacks and onActivityResult, and the confirm button sends all of them
 * in the buy request. A successful buy response jumps to its target_url, and the RxEvents
 * callbacks onBuyResult and popupDismiss then finish the screen or re-enable the button.
 */
package com.cyrotec.app.mass.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.SkuGridAdapter;
import com.cyrotec.app.mass.ad.adapter.SpuGridAdapter;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.RecommendLoc;
import com.cyrotec.app.mass.ad.apiEntity.SkuInfo;
import com.cyrotec.app.mass.ad.apiEntity.SpuInfo;
import com.cyrotec.app.mass.ad.apiEntity.SupplyInfo;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@PageName("供应变现")
@PageID("page_supply_realisation")
public class SupplyRealisationActivity extends AdvertActivity {

    /**
     * Request code for the supply-selection screen; onActivityResult matches it to apply the
     * chosen supply.
     */
    public static final int REQUEST_CODE_CHANGE_SUPPLY = 1022;
    LinearLayout llLocation;
    LinearLayout llSelectLocation;
    LinearLayout llSelectPrice;
    TextView tvConfirmProductTitle;
    TextView tvSelectPrice;
    TextView tvPromoteLocation;
    TextView tvPromoteDesc;
    private TextView tvExchangeSupply;
    private TextView tvSupplyTitle;
    private TextView tvSupplyPrice;
    TextView tvConfirmBuy;
    TextView tvSkuPrice;
    TextView tvEmptyHint;
    private TextView tvEmptyPublish;
    private GridView glPrice;
    private GridView glLocation;
    private ImageView ivSupply;
    SkuGridAdapter skuAdapter;
    SpuGridAdapter spuAdapter;
    /**
     * Refilled in place with clear/addAll and never reassigned, so the instance passed to
     * skuAdapter is the one that gets updated.
     */
    List<SkuInfo> skuList = new ArrayList<>();
    /**
     * Refilled in place for the same reason, since this instance was passed to spuAdapter.
     */
    List<RecommendLoc> locList = new ArrayList<>();
    /**
     * Source of the shown price and part of the buy request; null until a response or a grid tap
     * sets it.
     */
    SkuInfo selectedSku;
    /**
     * onResume reloads only while this is null. It is set by an older-endpoint success, by a V7
     * default location that has SKUs, or by a location tap.
     */
    SpuInfo selectedSpu;
    /**
     * 0 means no supply is known, which makes startRealisation use the older endpoint;
     * showSupplyInfo overwrites it with the displayed supply's id.
     */
    long supplyId = 0;
    /**
     * These search fields start from the intent extras, are overwritten when a location is chosen,
     * and are sent with the buy request.
     */
    long searchCid1 = 0;
    long searchCid2 = 0;
    String keyword = "";
    long searchProductId = 0;
    long searchBreedId = 0;
    long searchLocationId = 0;
    View llEmpty;

    public static final String STAT_PAGE = "supply_realisation";
    /**
     * True only after V7 has shown a supply; onActivityResult then refetches V7 for the newly
     * chosen supply, and onResume resets it before reloading.
     */
    boolean supplyConfirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setupViews must run before onResume, because startRealisation and the response handlers
        // use these views and adapters.
        setContentView(R.layout.activity_supply_realisation);
        initTitleBar();
        setupViews();
        // Runs in onCreate so the search fields and supplyId are set before onResume starts the
        // first fetch.
        readIntentExtras();

    }

    private void initTitleBar() {
        setTitleText("置顶推广");
        if (getTitleBar() != null) {
            getTitleBar().setActionImage(R.drawable.icon_call_service);
            getTitleBar().setButtonText("咨询");
            getTitleBar().getActionButton().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
            getTitleBar().getActionButton().setGravity(Gravity.CENTER);
            getTitleBar().getActionButton().setOnClickListener(v -> {
                LocalLog.log(v);
                StatServiceUtil.trackEvent(STAT_PAGE, "function", "call_help");
                CallPhoneUtil.callPhone(SupplyRealisationActivity.this, ClientConfigManager.getBidAdServicePhone());

            });
        }
    }


    @Override
    protected void onResume() {
        // The check repeats on every resume, so loading starts on the first resume after a phone
        // number exists.
        if (PhoneNumberManager.getInstance().hasPhoneNumber()) {
            // Keeps a return from the selection or payment screens from reloading the page and
            // discarding the user's choices.
            if (selectedSpu == null) {
                supplyConfirmed = false;
                startRealisation();
            }
        } else {
            PhoneNumberManager.getInstance().requestPhoneNumber("", this);
        }
        super.onResume();
    }

    private void startRealisation() {
        StatServiceUtil.trackEvent(STAT_PAGE, "function", "start_realisation");
        showProgressDialog();
        // The empty layout shows while loading; only a successful response hides it, so it stays
        // visible after a failed request.
        llEmpty.setVisibility(View.VISIBLE);
        if (supplyId != 0) {
            fetchSupplyV7();
        } else {
            fetchSupply();
        }
    }

    /**
     * Queries the older endpoint, which takes no supply id. has_supply 0 shows the empty state, a
     * non-empty empty_hint hands over to fetchSupplyV7, and anything else shows a single fixed
     * location.
     */
    private void fetchSupply() {

        AdvertApi.SupplyRealisationRequest realisationRequest = new AdvertApi.SupplyRealisationRequest(searchCid1, searchCid2, searchProductId, searchBreedId, searchLocationId, keyword);

        rxAPI.fetch(realisationRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AdvertApi.SupplyRealisationResponse>() {
            @Override
            public void call(AdvertApi.SupplyRealisationResponse response) {
                if (response == null || response.isStatusError()) {
                    dismissProgressDialog();
                    return;
                }

                if (response.has_supply == 0) {
                    dismissProgressDialog();
                    llEmpty.setVisibility(View.VISIBLE);
                    StatServiceUtil.trackEvent(STAT_PAGE, "function", "empty_supply");
                    tvEmptyHint.setText("您目前还没有供应在架");
                } else {
                    // Single-location layout: the location grid is hidden, the response title and
                    // subtitle are shown, and the buy button is narrowed to px_274 and labelled
                    // from pay_desk.
                    if (TextUtils.isEmpty(response.empty_hint)) {
                        dismissProgressDialog();
                        llEmpty.setVisibility(View.GONE);
                        llLocation.setVisibility(View.VISIBLE);
                        llSelectLocation.setVisibility(View.GONE);
                        llSelectPrice.setVisibility(View.VISIBLE);
                        tvConfirmProductTitle.setText("确认供应");
                        tvSelectPrice.setText("确认天数");
                        selectedSpu = response.spu_info;
                        tvPromoteDesc.setText(response.subtitle);
                        tvPromoteLocation.setText(response.title);
                        showSupplyInfo(response.supply_info);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvConfirmBuy.getLayoutParams();
                        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px_274);
                        tvConfirmBuy.setLayoutParams(layoutParams);
                        tvConfirmBuy.setText(response.pay_desk.btn_text);
                        // With an empty sku_info, skuList and selectedSku keep their previous
                        // values.
                        if (!ListUtil.isEmpty(response.sku_info)) {
                            skuList.clear();
                            skuList.addAll(response.sku_info);
                            // The price is divided by 100.0 as a double, so 1500 is shown as
                            // ¥15.0.
                            selectedSku = skuList.get(findDefaultSkuIndex(skuList));
                            tvSkuPrice.setText("¥" + (selectedSku.price / 100.0));
                            skuAdapter.setSelectedSku(selectedSku);
                            skuAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The progress dialog is left open here because fetchSupplyV7 dismisses it
                        // when its own request finishes.
                        StatServiceUtil.trackEvent(STAT_PAGE, "function", "empty_v6_get_v7");
                        fetchSupplyV7();
                    }
                }
            }
        }, throwable -> {
            dismissProgressDialog();
        });
    }

    /**
     * Returns the index of the first entry whose _default is 1, or 0 if none is; for example
     * _default values [0, 1, 1] give 1. Callers pass only non-empty lists, because they call get
     * on the result directly.
     */
    private int findDefaultSkuIndex(List<SkuInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)._default == 1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Queries the V7 endpoint with supplyId. A supply is shown only when empty_hint is empty and
     * supply_info is present with has_supply 1; otherwise the empty state is shown. The dialog is
     * dismissed first, so every completed answer closes it.
     */
    final void fetchSupplyV7() {
        AdvertApi.SupplyRealisationRequestV7 realisationRequest = new AdvertApi.SupplyRealisationRequestV7(searchCid1, searchCid2, searchProductId, searchBreedId, searchLocationId, supplyId, keyword);
        rxAPI.fetch(realisationRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AdvertApi.SupplyRealisationResponseV7>() {
            @Override
            public void call(AdvertApi.SupplyRealisationResponseV7 response) {
                dismissProgressDialog();
                if (response == null || response.isStatusError()) {
                    return;
                }

                if (TextUtils.isEmpty(response.empty_hint) && response.supply_info != null && response.supply_info.has_supply == 1) {
                    llEmpty.setVisibility(View.GONE);
                    tvConfirmProductTitle.setText("第一步：确认供应");
                    tvSelectPrice.setText("第三步：确定置顶时间");
                    llLocation.setVisibility(View.GONE);
                    llSelectLocation.setVisibility(View.VISIBLE);
                    llSelectPrice.setVisibility(View.VISIBLE);
                    supplyConfirmed = true;
                    showSupplyInfo(response.supply_info);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvConfirmBuy.getLayoutParams();
                    // Full-width button labelled as a confirmation, unlike the narrower pay-desk
                    // button in the older layout.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    tvConfirmBuy.setLayoutParams(layoutParams);
                    tvConfirmBuy.setText("确认");

                    // The reset lasts only if recommend_loc is empty, because the default location
                    // below overwrites every search field.
                    if (response.supply_info.is_normal == 0) {
                        searchCid1 = 0;
                        searchCid2 = 0;
                        keyword = "";
                        searchProductId = 0;
                        searchBreedId = 0;
                        searchLocationId = 0;
                    }

                    // Copies the default location's search fields into the activity and marks it
                    // selected in the grid. The SPU and SKUs change only when that location has a
                    // sku_list; otherwise selectedSpu and selectedSku keep their earlier values.
                    if (!ListUtil.isEmpty(response.recommend_loc)) {
                        locList.clear();
                        locList.addAll(response.recommend_loc);
                        int defaultIndex = findDefaultLocIndex(locList);
                        searchCid1 = locList.get(defaultIndex).search_cid1;
                        searchCid2 = locList.get(defaultIndex).search_cid2;
                        keyword = locList.get(defaultIndex).keyword;
                        searchProductId = locList.get(defaultIndex).search_product_id;
                        searchBreedId = locList.get(defaultIndex).search_breed_id;
                        searchLocationId = locList.get(defaultIndex).search_location_id;
                        spuAdapter.setSelectedLoc(locList.get(defaultIndex));
                        spuAdapter.notifyDataSetChanged();
                        if (!ListUtil.isEmpty(response.recommend_loc.get(defaultIndex).sku_list)) {
                            skuList.clear();
                            skuList.addAll(response.recommend_loc.get(defaultIndex).sku_list);
                            selectedSku = skuList.get(findDefaultSkuIndex(skuList));
                            selectedSpu = response.recommend_loc.get(defaultIndex).spu_info;
                            tvSkuPrice.setText("¥" + (selectedSku.price / 100.0));
                            skuAdapter.setSelectedSku(selectedSku);
                            skuAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    StatServiceUtil.trackEvent(STAT_PAGE, "function", "empty_supply");
                    tvEmptyHint.setText("您目前还没有供应在架");
                }

            }
        }, throwable -> dismissProgressDialog());
    }

    /**
     * Same rule as findDefaultSkuIndex: the first entry with _default 1, else 0.
     */
    final int findDefaultLocIndex(List<RecommendLoc> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)._default == 1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each field is parsed in its own try block, so one bad value leaves only that field at 0. A
     * missing extra gives null, which Long.parseLong rejects with NumberFormatException, so it
     * also stays 0. A missing keyword extra makes keyword null instead of an empty string.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        try {
            searchCid1 = Long.parseLong(intent.getStringExtra("search_cid1"));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        try {
            searchCid2 = Long.parseLong(intent.getStringExtra("search_cid2"));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        try {
            searchProductId = Long.parseLong(intent.getStringExtra("search_product_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        try {
            searchBreedId = Long.parseLong(intent.getStringExtra("search_breed_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        try {
            searchLocationId = Long.parseLong(intent.getStringExtra("search_location_id"));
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
        // supplyId is parsed only when the extra is non-empty and is set back to 0 on a bad value,
        // which keeps startRealisation on the older endpoint.
        try {
            String supply_id_str = intent.getStringExtra("supply_id");
            if (!TextUtils.isEmpty(supply_id_str)) {
                supplyId = Long.parseLong(supply_id_str);
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
            supplyId = 0;
        }
    }

    /**
     * Binds the views and creates both adapters around the shared lists. The grid callbacks write
     * straight into the selection and search fields that the buy request reads.
     */
    private void setupViews() {
        llLocation = (LinearLayout) findViewById(R.id.ll_location);
        llSelectLocation = (LinearLayout) findViewById(R.id.ll_select_location);
        llSelectPrice = (LinearLayout) findViewById(R.id.ll_select_price);
        tvConfirmProductTitle = (TextView) findViewById(R.id.tv_confirm_product_title);
        glLocation = (GridView) findViewById(R.id.gl_location);
        tvSelectPrice = (TextView) findViewById(R.id.tv_select_price);
        tvPromoteLocation = (TextView) findViewById(R.id.tv_promote_location);
        tvPromoteDesc = (TextView) findViewById(R.id.tv_promote_desc);
        tvExchangeSupply = (TextView) findViewById(R.id.tv_exchange_supply);
        tvSupplyTitle = (TextView) findViewById(R.id.tv_supply_title);
        tvEmptyHint = (TextView) findViewById(R.id.tv_empty_hint);
        tvEmptyPublish = (TextView) findViewById(R.id.tv_empty_publish);
        tvConfirmBuy = (TextView) findViewById(R.id.tv_confirm_buy);
        tvSupplyPrice = (TextView) findViewById(R.id.tv_supply_price);
        tvSkuPrice = (TextView) findViewById(R.id.tv_sku_price);
        glPrice = (GridView) findViewById(R.id.gl_price);
        ivSupply = (ImageView) findViewById(R.id.iv_supply);
        llEmpty = findViewById(R.id.ll_empty);
        tvEmptyPublish.setOnClickListener(v -> {
            LocalLog.log(v);
            StatServiceUtil.trackEvent(STAT_PAGE, "function", "go_my_supplies");
            PluginWorkHelper.jump("my_supplies");
        });
        skuAdapter = new SkuGridAdapter(skuList, this);
        // A SKU tap changes only the selection and the shown price; 250 is shown as ¥2.5.
        skuAdapter.setSkuCallback(skuInfo -> {
            selectedSku = skuInfo;
            tvSkuPrice.setText("¥" + (selectedSku.price / 100.0));
        });

        glPrice.setAdapter(skuAdapter);
        spuAdapter = new SpuGridAdapter(locList, this);
        // A location tap copies its search fields and SPU into the activity so the next buy
        // request targets it; the SKU list is replaced only when the location has SKUs.
        spuAdapter.setSpuCallback(spuInfo -> {
            selectedSpu = spuInfo.spu_info;
            searchCid1 = spuInfo.search_cid1;
            searchCid2 = spuInfo.search_cid2;
            keyword = spuInfo.keyword;
            searchProductId = spuInfo.search_product_id;
            searchBreedId = spuInfo.search_breed_id;
            searchLocationId = spuInfo.search_location_id;
            if (!ListUtil.isEmpty(spuInfo.sku_list)) {
                skuList.clear();
                skuList.addAll(spuInfo.sku_list);
                selectedSku = skuList.get(findDefaultSkuIndex(skuList));
                tvSkuPrice.setText("¥" + (selectedSku.price / 100.0));
                skuAdapter.setSelectedSku(selectedSku);
                skuAdapter.notifyDataSetChanged();
            }
        });
        glLocation.setAdapter(spuAdapter);
        // Starts enabled; it is disabled only for the time a buy request is pending.
        tvConfirmBuy.setEnabled(true);

        tvConfirmBuy.setOnClickListener(v -> {
            LocalLog.log(v);
            // Disabled so repeated taps cannot send duplicate buy requests. popupDismiss, or a
            // failed request or refused answer, enables it again.
            tvConfirmBuy.setEnabled(false);
            StatServiceUtil.trackEvent(STAT_PAGE, "function", "go_pay");
            // Built at tap time from the current fields, so it carries the latest location, SPU
            // and SKU selections.
            AdvertApi.SupplyBuyHotRequest buyHotRequest = new AdvertApi.SupplyBuyHotRequest(supplyId, searchCid1, searchCid2, searchProductId, searchBreedId, searchLocationId, selectedSku, keyword, selectedSpu);
            rxAPI.fetch(buyHotRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AdvertApi.SupplyBuyHotResponse>() {
                @Override
                public void call(AdvertApi.SupplyBuyHotResponse response) {
                    if (response == null || response.isStatusError()) {
                        tvConfirmBuy.setEnabled(true);
                        return;
                    }
                    // After success the button stays disabled until the pay_popup_dismiss event
                    // re-enables it through popupDismiss.
                    PluginWorkHelper.jump(response.target_url);
                }
            }, throwable -> tvConfirmBuy.setEnabled(true));
        });

        tvExchangeSupply.setOnClickListener(v -> {
            LocalLog.log(v);
            StatServiceUtil.trackEvent(STAT_PAGE, "function", "change_supply");
            // Numbers are passed as strings through concatenation, so 0 becomes "0", matching the
            // string extras this screen parses.
            Intent intent = RealisationSelectSupplyActivity.getIntent2me(supplyId + "", searchCid1 + "", searchCid2 + "", searchProductId + "", searchBreedId + "", searchLocationId + "", keyword, true);
            startActivityForResult(intent, REQUEST_CODE_CHANGE_SUPPLY);
        });
    }

    /**
     * Every value is passed as a string because readIntentExtras parses strings. Here supplyId is
     * the last parameter, unlike the selection screen's getIntent2me, which takes it first.
     */
    public static Intent getIntent2me(String search_cid1, String search_cid2, String search_product_id, String search_breed_id, String search_location_id, String keyword, String supplyId) {
        Intent intent = newIntent(SupplyRealisationActivity.class);
        intent.putExtra("search_cid1", search_cid1);
        intent.putExtra("search_cid2", search_cid2);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_product_id", search_product_id);
        intent.putExtra("search_breed_id", search_breed_id);
        intent.putExtra("search_location_id", search_location_id);
        intent.putExtra("supply_id", supplyId);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the result must carry a serializable supply_info.
        // showSupplyInfo updates supplyId, so the refetch below queries the new supply; in the
        // older layout only the displayed supply changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SupplyRealisationActivity.REQUEST_CODE_CHANGE_SUPPLY:
                    showSupplyInfo((SupplyInfo) data.getSerializableExtra("supply_info"));
                    StatServiceUtil.trackEvent(STAT_PAGE, "function", "change_shop");
                    if (supplyConfirmed) {
                        showProgressDialog();
                        fetchSupplyV7();
                    }
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The placeholder is set before loading so a previous supply's image is not shown while the
     * new one loads. The price is rendered as HTML, and supplyId follows whichever supply is
     * displayed.
     */
    private void showSupplyInfo(SupplyInfo supplyInfo) {
        tvSupplyTitle.setText(supplyInfo.supply_name);
        ivSupply.setImageResource(R.drawable.default_supply_icon);
        ImageLoadManager.loadImage(this, supplyInfo.supply_img, ivSupply);
        tvSupplyPrice.setText(Html.fromHtml(supplyInfo.price));
        supplyId = supplyInfo.supply_id;
    }

    /**
     * Reached through the event binder for tag start_do_pay_with_tcoin_callback. Any string counts
     * as a success: the caller gets RESULT_OK and the screen closes.
     */
    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onBuyResult(String result) {
        StatServiceUtil.trackEvent(STAT_PAGE, "function", "pay_success");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Delivered on the main thread by the event binder, so the button can be re-enabled directly
     * for another purchase attempt.
     */
    @Receive(tag = "pay_popup_dismiss", thread = 1)
    public void popupDismiss(Object object) {
        tvConfirmBuy.setEnabled(true);
    }

}
