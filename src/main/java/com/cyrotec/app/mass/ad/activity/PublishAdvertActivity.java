/*
 * Collects four choices (product, price, daily budget and start date) from picker screens opened
 * for result, then sends them in one publish request. Each result handler stores its value, shows
 * it with a fill icon, and attaches the click listener of the next field, so the fields open in
 * the order product, price, budget, date. The confirm button is enabled after a date result if all
 * four values are set; tapping it sends an AdvertApi.PublishBidAdRequest through apiFetcher and
 * closes the screen when the response is not a status error. The service phone, common-question
 * link and banner link come from ClientConfigManager, and most taps log a StatServiceUtil event.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.text.SimpleDateFormat;

@PageID("page_publish_ad")
@PageName("发布推广")
public class PublishAdvertActivity extends AdvertActivity implements View.OnClickListener {

    /**
     * Each request code selects one branch of onActivityResult, so the four codes must stay
     * distinct.
     */
    public static int PRODUCT_REQUEST_CODE = 10;
    public static int PRICING_REQUEST_CODE = 11;
    public static int BUDGET_REQUEST_CODE = 12;
    public static int DATE_REQUEST_CODE = 13;

    /**
     * dateFormat is used both for the visible date and for the day-level comparison in isToday;
     * compactDateFormat yields eight digits, year then month then day, which publishAd parses into
     * an int.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * supplyId is copied from the chosen product and passed back to the product picker each time
     * it is reopened; it is 0 until a product is picked.
     */
    private long supplyId;  // 产品
    /**
     * Zero means not yet chosen for pricing, dailyBudget and startDate; canPublish relies on this.
     */
    private long pricing;   //出价
    private long dailyBudget;   //每日预算
    /**
     * Milliseconds since the epoch as returned by the date picker, formatted directly by
     * SimpleDateFormat.
     */
    private long startDate;     //开始日期

    private TextView productText;   //选择产品
    private TextView pricingText;   //选择出价
    private TextView budgetText;    //选择每日预算
    private TextView dateText;      //选择开始日期
    private TextView serviceNumberText; //客服电话
    private TextView commonQuestionText;    // 常见问题

    private ImageView productFillIcon;  //是否已选择 产品
    private ImageView pricingFillIcon;  //是否已选择 出价
    private ImageView budgetFillIcon;   //是否已选择 每日预算
    private ImageView dateFillIcon;     //是否已选择 开始日期
    private ImageView topBannerImage;   //顶部广告图

    private LinearLayout contentLayout;
    private Button confirmButton;

    /**
     * Stays null until a product result arrives; the pricing click is ignored while it is null.
     */
    private AdProductEntity selectedProduct;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_bid_ad_layout);
        setupViews();
    }


    /**
     * Only product, service number, common question, banner and confirm get listeners here;
     * pricing, budget and date get theirs in onActivityResult, so tapping them before the previous
     * step is filled does nothing.
     */
    private void setupViews() {
        setTitleText("发布精准推广");
        productText = findViewById(R.id.tv_product);
        productText.setOnClickListener(this);
        pricingText = findViewById(R.id.tv_pricing);
        budgetText = findViewById(R.id.tv_budget);
        dateText = findViewById(R.id.tv_date);
        serviceNumberText = findViewById(R.id.tv_service_number);
        serviceNumberText.setOnClickListener(this);
        commonQuestionText = findViewById(R.id.tv_common_question);
        commonQuestionText.setOnClickListener(this);

        productFillIcon = findViewById(R.id.iv_fill_product);
        pricingFillIcon = findViewById(R.id.iv_fill_pricing);
        budgetFillIcon = findViewById(R.id.iv_fill_budget);
        dateFillIcon = findViewById(R.id.iv_fill_date);
        topBannerImage = findViewById(R.id.iv_top_bg);
        topBannerImage.setOnClickListener(this);
        // The banner image is loaded only when the config supplies a non-empty URL; otherwise the
        // layout's own image stays.
        String bidAdImgUrl = ClientConfigManager.getInstance().getBidAdImgUrl();
        if (!TextUtils.isEmpty(bidAdImgUrl)) {
            ImageLoader.getInstance().displayImage(bidAdImgUrl, topBannerImage);
        }
        confirmButton = findViewById(R.id.bt_confirm_publish);
        confirmButton.setOnClickListener(this);
        // Starts disabled so a publish cannot be attempted before all four values are chosen.
        confirmButton.setEnabled(false);
    }


    @Override
    public void onClick(View v) {
        LocalLog.log(v);
        switch (v.getId()) {
            case R.id.tv_product:
                StatServiceUtil.trackEvent("bid_advert_publish", "function", "publish_product");
                // Passes the current supplyId, 0 on first open, to the product picker.
                startActivityForResult(SelectAdProductListActivity.getIntent2Me(0, supplyId), PRODUCT_REQUEST_CODE);
                break;

            case R.id.tv_pricing:
                StatServiceUtil.trackEvent("bid_advert_publish", "function", "publish_pricing");
                if (selectedProduct != null) {
                    // The price picker is given the product id and the current price.
                    startActivityForResult(BidAdvertPricingActivity.getIntent2Me(0, selectedProduct.supply_id, pricing), PRICING_REQUEST_CODE);
                }
                break;

            case R.id.tv_budget:
                StatServiceUtil.trackEvent("bid_advert_publish", "function", "publish_budget");
                // The budget picker receives the current budget plus the product id and price it
                // depends on.
                startActivityForResult(BidAdBudgetActivity.getIntent2Me(0, dailyBudget, selectedProduct.supply_id, pricing), BUDGET_REQUEST_CODE);
                break;

            case R.id.tv_date:
                StatServiceUtil.trackEvent("bid_advert_publish", "function", "publish_date");
                startActivityForResult(SelectStartDateActivity.getIntent2Me(0, startDate), DATE_REQUEST_CODE);
                break;

            case R.id.tv_service_number:
                StatServiceUtil.trackEvent("bid_advert_publish", "function", "call_service");
                if (!TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdServicePhone())) {
                    CallPhoneUtil.callPhone(PublishAdvertActivity.this, ClientConfigManager.getInstance().getBidAdServicePhone());
                }
                break;
            case R.id.tv_common_question:
                if (!TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdCommenQuestion())) {
                    // Unlike the other branches, this event is logged after the jump.
                    PluginWorkHelper.jump(ClientConfigManager.getInstance().getBidAdCommenQuestion());
                }
                StatServiceUtil.trackEvent("bid_advert_publish", "function", "commen_question");
                break;
            case R.id.bt_confirm_publish:
                StatServiceUtil.trackEvent("bid_advert_publish", "function", "publish_confirm");
                // Checked again on tap, since the button stays enabled once set.
                if (canPublish()) {
                    publishAd();
                }
                break;
            case R.id.iv_top_bg:
                StatServiceUtil.trackEvent("bid_advert_publish", "function", "bid_ad_banner");
                if (!TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdBannerUrl())) {
                    PluginWorkHelper.jump(ClientConfigManager.getInstance().getBidAdBannerUrl());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored and earlier
        // choices are kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == PRODUCT_REQUEST_CODE) {
                if (data != null) {
                    // The product arrives as a Serializable extra and is cast to AdProductEntity.
                    selectedProduct = (AdProductEntity) data.getSerializableExtra("result_data_product");
                    if (selectedProduct != null && productText != null) {
                        supplyId = selectedProduct.supply_id;
                        productText.setText(selectedProduct.supply_name);
                        productFillIcon.setVisibility(View.VISIBLE);
                        // Unlocks the pricing field and darkens its hint to show it is now the
                        // next step.
                        pricingText.setOnClickListener(PublishAdvertActivity.this);
                        pricingText.setHintTextColor(getResources().getColor(R.color.color_black));
                    }
                }
            } else if (requestCode == PRICING_REQUEST_CODE) {
                if (data != null) {
                    // A missing extra gives 0, which keeps canPublish false.
                    pricing = data.getLongExtra(BidAdvertPricingActivity.adPricingKey, 0);
                    String pricingUnit = data.getStringExtra(BidAdvertPricingActivity.pricingUnitKey);
                    // 出价以分为单位
                    pricingText.setText(String.valueOf(pricing * 1.0 / 100) + pricingUnit);
                    pricingFillIcon.setVisibility(View.VISIBLE);
                    budgetText.setOnClickListener(PublishAdvertActivity.this);
                    budgetText.setHintTextColor(getResources().getColor(R.color.color_black));
                }

            } else if (requestCode == BUDGET_REQUEST_CODE) {
                if (data != null) {
                    dailyBudget = data.getLongExtra(BidAdBudgetActivity.EXTRA_DAILY_BUDGET, 0);
                    // Integer division truncates: a budget of 1050 shows "10田币/天".
                    budgetText.setText(dailyBudget / 100 + "田币" + "/天");
                    dateText.setOnClickListener(PublishAdvertActivity.this);
                    budgetFillIcon.setVisibility(View.VISIBLE);
                    dateText.setHintTextColor(getResources().getColor(R.color.color_black));

                }

            } else if (requestCode == DATE_REQUEST_CODE && data != null) {
                // A missing extra gives 0; the text and icon are then left unchanged, but
                // canPublish is still checked below.
                startDate = data.getLongExtra("select_date", 0);
                if (startDate != 0) {
                    // Today's date is shown with a suffix marking it as today.
                    if (isToday(startDate)) {
                        dateText.setText(dateFormat.format(startDate) + "(今天)");
                    } else {
                        dateText.setText(dateFormat.format(startDate));
                    }
                    dateFillIcon.setVisibility(View.VISIBLE);
                }
                // The confirm button is disabled in setupViews() and is enabled only here, after a
                // date result. Picking a new product, price or budget later does not enable or
                // disable it again.
                if (canPublish()) {
                    confirmButton.setEnabled(true);
                }
            }
        }

    }

    /**
     * Compares the two values as formatted yyyy-MM-dd strings in the default time zone, so any
     * time on the current day matches; 0 is treated as no date.
     */
    private boolean isToday(long date) {
        if (date == 0) {
            return false;
        }
        if (dateFormat.format(date).equals(dateFormat.format(System.currentTimeMillis()))) {
            return true;
        }
        return false;
    }

    private void publishAd() {
        // The dialog is dismissed in both onResponse and onFailure.
        showProgressDialog();
        AdvertApi.PublishBidAdRequest publishBidAdRequest = new AdvertApi.PublishBidAdRequest();
        // The product id is read from selectedProduct, which canPublish has already required to be
        // non-null.
        publishBidAdRequest.supply_id = selectedProduct.supply_id;
        publishBidAdRequest.pricing = pricing;
        publishBidAdRequest.daily_budget = dailyBudget;
        // Turns the start millis into an eight-digit yyyyMMdd number for the request.
        publishBidAdRequest.ad_start_date = Integer.parseInt(compactDateFormat.format(startDate));
        apiFetcher.fetch(publishBidAdRequest, new APICallback<AdvertApi.PublishBidAdResponse>() {
            @Override
            public void onResponse(IAPIRequest request, AdvertApi.PublishBidAdResponse response) {
                dismissProgressDialog();
                // On a status error the screen stays open with all choices kept, so the user can
                // tap confirm again.
                if (!response.isStatusError()) {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Header[] headers) {
                // Lets the base callback handle the failure first, then hides the dialog.
                super.onFailure(statusCode, content, headers);
                dismissProgressDialog();
            }
        });
    }


    private boolean canPublish() {
        // A product object plus non-zero price, budget and date are all required.
        return selectedProduct != null && pricing != 0 && dailyBudget != 0 && startDate != 0;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the cancel event after the base back handling has run.
        StatServiceUtil.trackEvent("bid_advert_publish", "function", "cancel");
    }
}
