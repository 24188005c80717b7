/*
 * Screen that publishes a new bid promotion for a supply or, when an ad id arrives, edits the bid
 * of an existing one. onCreate reads the extras into supplyId, adId, dailyBudget, advertType and
 * the product fields. refreshStateViews then either fetches pricing for the stored mode (edit) or
 * shows the supply chooser (publish), and picking a supply in onActivityResult starts that fetch.
 * getSmartData and getCustomData, also reachable through bus events, fill smartCustomPriceView,
 * the notices, the help text and the protocol checkbox from the server. submitAdvert checks the
 * checkbox and the chosen items, rebuilds areaIds and adPricings from them, then publishes or
 * calls updateAdvert.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.HelpInfoEntity;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.mass.ad.view.AdvertSmartCustomPriceView;
import com.cyrotec.app.mass.ad.view.PublishEditCoustomItemView;
import com.cyrotec.app.mass.ad.view.SuperAdvertItemView;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.HtmlLinkHandler;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@PageID(value = "publish_edit_advert")
@PageName(value = "推广发布、编辑页面")
public class PublishEditAdvertActivity extends AdvertActivity implements View.OnClickListener {
    /**
     * Extra keys shared by the two intent builders, onCreate and onActivityResult; every value is
     * read back as a String.
     */
    public static String supplyIdKey = "supply_id";
    public static String adIdKey = "ad_id";
    public static String dailyBudgetKey = "daily_budget";
    public static String advertTypeKey = "advert_type";
    public static String productIdKey = "product_id";
    public static String productNameKey = "product_name";
    /**
     * Request code for the supply chooser; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static int requestCodeSelectSupply = 100;
    public String productId;
    public String productName;
    TextView tvProduct, tvQualityScore, tvLabel, tvSmartHint;
    RelativeLayout rlMyProduct;
    LinearLayout llAdvertPricing, llAdSmart, llNotice;
    AdvertSmartCustomPriceView smartCustomPriceView;
    CheckBox cbProtocol;
    Button btnFinish;
    ImageView ivPublishBanner;
    /**
     * An adId above 0 selects edit mode, and 0 (the default when no extra came) selects
     * publishing. supplyId and dailyBudget go unchanged into both the publish and the update
     * request.
     */
    long supplyId, adId, dailyBudget;
    /**
     * Rebuilt by validateItemPrices on every submit and sent with the publish or update request;
     * both stay empty until a submit reaches validation.
     */
    ArrayList<Integer> areaIds = new ArrayList<>();
    Map<String, Long> adPricings = new HashMap<>();
    /**
     * Overwritten by getSmartData and getCustomData, so it records the last mode fetched, which
     * updateAdvert and onActivityResult read.
     */
    public int advertType = 1; //0为精准，1为智能

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_edit_advert_layout);
        // Every extra arrives as a string and is parsed here. An empty or missing extra leaves the
        // field's default in place, so advertType falls back to 1. A number that is no whole number
        // (a budget of "20.5") stops the parsing there, leaving it and the extras after it unread.
        try {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(adIdKey))) {
                adId = Long.parseLong(getIntent().getStringExtra(adIdKey));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(supplyIdKey))) {
                supplyId = Long.parseLong(getIntent().getStringExtra(supplyIdKey));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(dailyBudgetKey))) {
                dailyBudget = Long.parseLong(getIntent().getStringExtra(dailyBudgetKey));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(advertTypeKey))) {
                advertType = Integer.parseInt(getIntent().getStringExtra(advertTypeKey));
            }

            if (!TextUtils.isEmpty(getIntent().getStringExtra(productIdKey))) {
                productId = getIntent().getStringExtra(productIdKey);
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(productNameKey))) {
                productName = getIntent().getStringExtra(productNameKey);
            }


        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        // setupViews must run first: refreshStateViews touches the views it looks up, and may start
        // a request whose callback uses them.
        setupViews();
        refreshStateViews();
    }

    private void setupViews() {
        tvProduct = (TextView) findViewById(R.id.tv_product);
        tvQualityScore = (TextView) findViewById(R.id.tv_quality_score);
        tvLabel = (TextView) findViewById(R.id.tv_lable);
        // Score and label stay hidden until showSupplyInfo has server data to show.
        tvQualityScore.setVisibility(View.GONE);
        tvLabel.setVisibility(View.GONE);
        tvSmartHint = (TextView) findViewById(R.id.tv_smart_hint);
        rlMyProduct = (RelativeLayout) findViewById(R.id.rl_my_product);
        llAdvertPricing = (LinearLayout) findViewById(R.id.ll_advert_pricing);
        llAdSmart = (LinearLayout) findViewById(R.id.ll_ad_smart);
        smartCustomPriceView = (AdvertSmartCustomPriceView) findViewById(R.id.smart_custom_price_view);
        cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
        rlMyProduct.setOnClickListener(this);
        ivPublishBanner = (ImageView) findViewById(R.id.iv_publish_banner);
        llNotice = (LinearLayout) findViewById(R.id.ll_notice);
        cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        // The finish button is enabled only while the protocol box is ticked; submitAdvert still
        // checks the box itself.
        cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnFinish.setEnabled(isChecked);
            }
        });
    }

    private void refreshStateViews() {
        // Edit mode hides every publish-only part and fetches the stored mode's pricing straight
        // away; an advertType other than 0 or 1 fetches nothing and leaves the form empty.
        if (adId > 0) {//修改出价
            setTitleText("修改出价");
            rlMyProduct.setVisibility(View.GONE);
            ivPublishBanner.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
            llAdvertPricing.setVisibility(View.GONE);
            smartCustomPriceView.setVisibility(View.GONE);
            tvSmartHint.setVisibility(View.GONE);
            if (advertType == 0) {
                getCustomData("");
            } else if (advertType == 1) {
                getSmartData("");
            }
        } else {//发布推广
            // Publish mode keeps the finish button hidden until getSmartData or getCustomData gets
            // a successful response.
            setTitleText("发布推广");
            if (!TextUtils.isEmpty(productName)) {
                // Without a product name the generic prompt is shown instead.
                tvProduct.setText("选择一个" + productName + "供应");
            } else {
                tvProduct.setText("选择一个供应");
            }
            rlMyProduct.setVisibility(View.VISIBLE);
            ivPublishBanner.setVisibility(View.VISIBLE);
            llNotice.setVisibility(View.GONE);
            llAdvertPricing.setVisibility(View.VISIBLE);
            smartCustomPriceView.setVisibility(View.GONE);
            tvSmartHint.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 智能模式：请求数据并刷新UI
     */
    @Receive(tag = "get_smart_data")
    public void getSmartData(final String variable) {
        StatServiceUtil.trackEvent("publish_edit_advert", "function", "click_smart_price");
        // The mode is switched before the request, so advertType holds this choice even if the
        // fetch fails.
        advertType = 1;
        // The recommendation view appears only on a successful response.
        llAdvertPricing.setVisibility(View.GONE);
        showProgressDialog();
        // supplyId is whatever onCreate or onActivityResult last set, or 0 if neither did.
        apiFetcher.fetch(new AdvertApi.NewSmartPricingInfoRequest(supplyId, adId), new APICallback<AdvertApi.NewSmartPricingInfoResponse>() {
            @Override
            public void onFailure(int statusCode, String errorInfo, Header[] header) {
                // The progress dialog closes on both outcomes; on failure the view stays as it
                // was.
                super.onFailure(statusCode, errorInfo, header);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(IAPIRequest iapiRequest, AdvertApi.NewSmartPricingInfoResponse response) {
                dismissProgressDialog();
                // A status error changes nothing here.
                if (!response.isStatusError()) {
                    smartCustomPriceView.setVisibility(View.VISIBLE);
                    smartCustomPriceView.initSmartRecommend(response.recommend);
                    btnFinish.setVisibility(View.VISIBLE);
                    // Notices and help are publish-only; in edit mode llNotice stays hidden as
                    // refreshStateViews left it.
                    if (adId == 0) {
                        llNotice.setVisibility(View.VISIBLE);
                        initNoticeView(response.notice);
                        showHelpInfo(response.help_info);
                    }
                    // Replaces the chooser prompt with the supply's name and shows the quality
                    // score.
                    showSupplyInfo(String.valueOf(response.score), response.supply_name);
                    // Without protocol text the checkbox keeps the label from the layout.
                    if (!TextUtils.isEmpty(response.protocol)) {
                        HtmlLinkHandler.fillHtmlLinkTextView(PublishEditAdvertActivity.this, cbProtocol, Html.fromHtml(response.protocol));
                    }
                }
            }
        });
    }

    /**
     * 精准模式：请求数据并刷新UI
     */
    @Receive(tag = "get_custom_data")
    public void getCustomData(final String variable) {
        StatServiceUtil.trackEvent("publish_edit_advert", "function", "click_custom_price");
        // Same flow as getSmartData but with the precise-pricing request; the view is also given
        // the price limit.
        advertType = 0;
        llAdvertPricing.setVisibility(View.GONE);
        showProgressDialog();
        apiFetcher.fetch(new AdvertApi.NewAdvertCustomSetRequest(supplyId, adId), new APICallback<AdvertApi.NewAdvertCustomSetResponse>() {
            @Override
            public void onFailure(int statusCode, String errorInfo, Header[] header) {
                super.onFailure(statusCode, errorInfo, header);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(IAPIRequest iapiRequest, AdvertApi.NewAdvertCustomSetResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    smartCustomPriceView.setVisibility(View.VISIBLE);
                    smartCustomPriceView.initCustomRecommend(response.recommend, response.price_limit);
                    btnFinish.setVisibility(View.VISIBLE);
                    if (adId == 0) {
                        llNotice.setVisibility(View.VISIBLE);
                        initNoticeView(response.notice);
                        showHelpInfo(response.help_info);
                    }
                    showSupplyInfo(String.valueOf(response.score), response.supply_name);
                    if (!TextUtils.isEmpty(response.protocol)) {
                        HtmlLinkHandler.fillHtmlLinkTextView(PublishEditAdvertActivity.this, cbProtocol, Html.fromHtml(response.protocol));
                    }
                }
            }
        });
    }

    public void initNoticeView(ArrayList<String> notice) {
        // A null or empty list keeps any notice rows from an earlier response, because clearing
        // happens only after this check.
        if (notice == null || notice.size() == 0) {
            return;
        }
        // Cleared so a second fetch, for example after picking another supply, does not append
        // duplicate rows.
        llAdSmart.removeAllViews();

        // One single-line row per notice, with each entry parsed as HTML and a dot icon to its
        // left.
        for (int i = 0; i < notice.size(); i++) {
            TextView item = new TextView(PublishEditAdvertActivity.this);

            item.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_8));
            item.setSingleLine();


            item.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dot), null, null, null);

            item.setTextColor(getResources().getColor(R.color.color_999999));

            item.setTextSize(DisplayUtil.getTextSizeFromDimen(R.dimen.px_28));

            item.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_16));


            item.setText(Html.fromHtml(notice.get(i)));

            llAdSmart.addView(item);
        }
    }

    /**
     * 显示供应名称与质量分
     */
    final void showSupplyInfo(String score, String name) {
        tvProduct.setText(name);
        tvQualityScore.setText(score);
        tvQualityScore.setVisibility(View.VISIBLE);
        tvLabel.setVisibility(View.VISIBLE);
    }

    /**
     * 显示帮助提示
     */
    private void showHelpInfo(final HelpInfoEntity helpEntity) {
        // Without help info the hint keeps its current state and click handler.
        if (helpEntity != null) {
            tvSmartHint.setVisibility(View.VISIBLE);
            tvSmartHint.setText(Html.fromHtml(helpEntity.text));
            tvSmartHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    StatServiceUtil.trackEvent("publish_edit_advert", "function", "promotion_location_difference");
                    PluginWorkHelper.jump(helpEntity.target_url);
                }
            });
        }
    }

    /**
     * 确认按钮点击，对用户输入数据进行校验
     */
    private void submitAdvert() {
        // Checks run in order: protocol first, then item prices. The first failing check stops the
        // submit.
        if (!cbProtocol.isChecked()) {
            ToastUtil.show("请先阅读并同意《精准推广线上服务协议》");
            return;
        }
        // Also fills areaIds and adPricings, which the requests below read.
        if (!validateItemPrices(smartCustomPriceView.getViews()))
            return;
        // An adId of 0 means publish. Any other value, including a negative one, goes to
        // updateAdvert with is_twice_ok set to 0.
        if (adId == 0) {
            showProgressDialog();
            apiFetcher.fetch(new AdvertApi.PublishBidAdV5Request(supplyId, smartCustomPriceView.selectedLevel, adPricings, areaIds, dailyBudget), new APICallback<AdvertApi.PublishAdvertV5Response>() {
                @Override
                public void onFailure(int statusCode, String errorInfo, Header[] header) {
                    super.onFailure(statusCode, errorInfo, header);
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(IAPIRequest iapiRequest, AdvertApi.PublishAdvertV5Response response) {

                    if (!response.isStatusError()) {
                        // The broadcast goes out before finish, then the detail page opens with
                        // the new promotion's id from the response.
                        sendBroadcast(new YMTIntent("publish_pro_succ"));
                        finish();
                        startActivity(PromoteDetailActivity.getIntent2Me(response.id));
                    }
                    dismissProgressDialog();
                }
            });
        } else {
            updateAdvert(0);
        }
    }

    private boolean validateItemPrices(ArrayList<SuperAdvertItemView> views) {
        // No items returns false without a toast and leaves the earlier areaIds and adPricings in
        // place.
        if (views == null || views.size() == 0) {
            return false;
        }
        // Cleared so each submit sends only the current selection.
        areaIds.clear();
        adPricings.clear();
        for (SuperAdvertItemView view : views) {
            // Unselected items and items with is_grey equal to 1 add neither areas nor prices.
            if (!view.selected || view.itemEntity.is_grey == 1) {
                continue;
            }
            // The areas of every counted item are sent, but only precise-pricing items also add a
            // price per area.
            areaIds.addAll(view.itemEntity.area_id);
            if (view instanceof PublishEditCoustomItemView) {//精准价格等级
                for (Integer areaId : view.itemEntity.area_id) { //非智能出价
                    // The same bounds are checked for each area of the item. A breach stops
                    // validation and leaves adPricings filled only for the items before it.
                    if (view.currentPrice > view.maxPrice) {
                        // Prices are shown divided by 100, so a maxPrice of 1250 reads 12.5.
                        ToastUtil.show(view.itemEntity.title + "出价不能大于" + ((PublishEditCoustomItemView) view).maxPrice * 1.0 / 100);
                        return false;
                    } else if (view.currentPrice < view.itemEntity.reserve_price) {
                        ToastUtil.show(view.itemEntity.title + "出价不能小于" + view.itemEntity.reserve_price * 1.0 / 100);
                        return false;
                    }
                    // Each area of the item gets the item's price; for example, areas 3 and 5 at
                    // 800 become {"3":800, "5":800}.
                    adPricings.put(String.valueOf(areaId), view.currentPrice);
                }
            }
        }
        //没有选任何推广区域
        if (areaIds.size() == 0) {
            // Reached when every item is unselected or greyed.
            ToastUtil.show("至少选择一个推广区域");
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        LocalLog.log(v);
        switch (v.getId()) {
            case R.id.rl_my_product:
                startActivityForResult(PromoteSelectSupplyActivity.getIntent2Me(productName, productId, String.valueOf(adId)), requestCodeSelectSupply);
                break;
            case R.id.btn_finish:
                // Fast repeat taps are ignored, so one tap sends one request.
                if (!OnSingleClickListenerUtil.isFastClick()) {
                    submitAdvert();
                }
                break;
        }
    }

    /**
     * is_twice_ok is sent as given; the shown callers only pass 0.
     */
    public void updateAdvert(final int is_twice_ok) {
        showProgressDialog();
        AdvertApi.UpdateAdItemV5Request request = new AdvertApi.UpdateAdItemV5Request();
        request.ad_id = adId;
        request.ad_pricings = adPricings;
        request.area_id = areaIds;
        request.daily_budget = dailyBudget;
        // Smart mode (1) sends type 7; precise mode, and any other value, sends 8.
        request.type = advertType == 1 ? 7 : 8;
        request.supply_id = supplyId;
        // The level chosen in the pricing view is sent in both modes.
        request.level = smartCustomPriceView.selectedLevel;
        request.is_twice_ok = is_twice_ok;
        apiFetcher.fetch(request, new APICallback<AdvertApi.UpdateAdItemV5Response>() {
            @Override
            public void onFailure(int statusCode, String errorInfo, Header[] header) {
                super.onFailure(statusCode, errorInfo, header);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(IAPIRequest iapiRequest, AdvertApi.UpdateAdItemV5Response response) {

                dismissProgressDialog();
                if (!response.isStatusError()) {
                    // Closes only on success; after a status error the form stays open for another
                    // try.
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改供应结果填充
        if (requestCode == requestCodeSelectSupply && resultCode == RESULT_OK) {
            // The chosen supply id arrives as a String. A returned 0 is stored but triggers no
            // fetch.
            supplyId = Long.parseLong(data.getStringExtra(supplyIdKey));
            if (supplyId != 0) {
                // Refetches pricing in the last mode used; any advertType other than 1 uses
                // precise pricing.
                if (advertType == 1) {
                    getSmartData("");
                } else {
                    getCustomData("");
                }
            }
        }
    }

    /**
     * Edit entry: all three values go in as Strings for onCreate to parse, and an adId above 0
     * opens edit mode.
     */
    public static Intent getIntentForMe(String advertType, String adId, String supplyId) {
        Intent intent = newIntent(PublishEditAdvertActivity.class);
        intent.putExtra(advertTypeKey, advertType);
        intent.putExtra(supplyIdKey, supplyId);
        intent.putExtra(adIdKey, adId);
        return intent;
    }

    /**
     * Publish entry: with no ad or supply id, the screen opens in publish mode and advertType
     * stays at 1.
     */
    public static Intent getIntent2Me(String productId, String productName, String dailyBudget) {
        Intent intent = newIntent(PublishEditAdvertActivity.class);
        intent.putExtra(productIdKey, productId);
        intent.putExtra(productNameKey, productName);
        intent.putExtra(dailyBudgetKey, dailyBudget);
        return intent;
    }

    /**
     * 收到开启推广事件后，开启当前推广并关闭页面
     */
    @Receive(tag = "open_ad", thread = 1)
    protected void onStartAd(Map map) {
        // Only an existing ad can be started; in publish mode the event is ignored.
        if (adId > 0) {
            // Status 1 is requested for this ad, and the screen closes once the callback reports
            // the change.
            BidAdvertUtil.changeAdvertStatus(1, adId, new BidAdvertUtil.CallBack() {
                @Override
                public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse response) {
                    finish();
                }
            });
        }
    }
}
