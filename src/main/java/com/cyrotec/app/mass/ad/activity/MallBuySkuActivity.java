/*
 * Order page for one mall SKU: it reads spu_id and sku_id from the intent, fetches the SKU details
 * once the user is logged in, and fills the page from the first SKU of the response. The
 * pay-button listener checks the inputs, creates an order, hands it to the payment flow and
 * registers a broadcast receiver for the payment result. The page closes with RESULT_OK when that
 * receiver sees result type 1 or 2 while this page is the current activity, or when a
 * start_do_pay_with_tcoin_callback bus event reaches onBuyResult during the resumed state. A
 * proxy-buyer page and a category picker feed their choices back through onActivityResult.
 */
package com.cyrotec.app.mass.ad.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ad.AdvertApp;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.ad.view.MallSelectCategoryView;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuPromotionEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.CalendarView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 商城SKU下单页面
 */
@PageID(value = "page_mall_buy_sku")
@PageName(value = "商城sku下单页|商城购买sku")
public class MallBuySkuActivity extends YmtPluginActivity {
    /**
     * Pay-type codes as they appear in entity.pay_type and are sent in the order request. MONEY
     * and TCOIN fix the method, while DEFAULT and OTHER let the user pick.
     */
    private static final int REQUEST_PROXY_BUYER = 0x01;
    private static final int PAY_TYPE_MONEY = 0x01;
    private static final int PAY_TYPE_TCOIN = 0x02;
    private static final int PAY_TYPE_OTHER = 0x03;
    private static final int PAY_TYPE_DEFAULT = 0x00;
    /**
     * Shared by all instances: onCreate builds it only while it is null, the order callback
     * registers it for ymt_pay_result, and finish unregisters it and sets it back to null.
     */
    static BroadcastReceiver payResultReceiver = null;
    /**
     * Made in onResume and cancelled in onPause, so bus events reach onBuyResult only while the
     * page is resumed.
     */
    private UnBinder eventUnBinder;
    /**
     * Parsed from the spu_id and sku_id extras; a missing or non-numeric extra leaves the previous
     * value, 0 on a fresh instance.
     */
    long spuId;
    long skuId;
    private ImageView iconView;
    private ImageView smallTagView;
    private TextView nameText;
    private TextView descText;
    private TextView actualPriceText;
    TextView payAmountText;
    private TextView discountText;
    private TextView originalPriceText;
    private TextView skuNameText;
    private TextView adTagText;
    private TextView pricePerDayText;
    private TextView buyerInfoText;
    TextView costText;
    private LinearLayout promotionsLayout;
    private LinearLayout payTypeLayout;
    private LinearLayout buyerInfoLayout;
    private LinearLayout payLayout;
    private View skuInfoView;
    private View startTimeView;
    View calendarBackground;
    CalendarView calendarView;
    MallSelectCategoryView categoryView;
    private View recommenderView;
    EditText recommenderMobileEdit;
    RadioGroup payTypeGroup;
    private RadioButton moneyRadio;
    private RadioButton tcoinRadio;
    TextView startTimeText;
    private CheckBox protocolCheck;
    private TextView protocolText;
    /**
     * Formats the start date both for display and for the front_contract_date sent with the order.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set up in onCreate to print 0 to 2 fraction digits, so cent amounts divided by 100 print as
     * 1234 to 12.34 and 10000 to 100; grouping separators follow the default locale.
     */
    NumberFormat priceFormat;
    /**
     * Last SKU response; showSkuInfo and the click listeners read it, so it must be set before
     * they run.
     */
    MallApi.MallSkuInfoResponse skuInfoResponse;
    /**
     * Buyer name sent with the order: the real name or account name from buyer_info, or the proxy
     * buyer's name; parseIntent clears it.
     */
    String buyerName;
    /**
     * Set only from the proxy-buyer result; while empty the order is built with the constructor
     * that takes no mobile.
     */
    String buyerMobile;
    /**
     * Null until a single date is tapped in the calendar, so the order carries no
     * front_contract_date even though today's date is displayed.
     */
    Date startDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sku);
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);
        // The static receiver is reused when one exists; its onReceive acts on whichever activity
        // is current rather than on the instance that built it.
        if (payResultReceiver == null) {
            payResultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        if ("ymt_pay_result".equals(intent.getAction())) {
                            String msg = intent.getStringExtra("msg");
                            // A missing resultType extra reads as 4, which like 3 does nothing;
                            // only 1 and 2 close the page, and any other value is ignored.
                            int resultType = intent.getIntExtra("resultType", 4);
                            Activity current = YMTApp.getApp().getCurrentActivity();

                            switch (resultType) {
                                case 3:
                                    break;
                                case 1:
                                    if (current != null) {
                                        // Closes the page only if it is the front activity; its
                                        // finish also unregisters and clears the receiver.
                                        if (current instanceof MallBuySkuActivity) {
                                            current.setResult(RESULT_OK);
                                            current.finish();
                                        }
                                    }
                                    break;
                                case 4:
                                    break;
                                case 2:
                                    if (current != null) {
                                        if (current instanceof MallBuySkuActivity) {
                                            current.setResult(RESULT_OK);
                                            current.finish();
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            };
        }
        // The intent is parsed before views are bound and before the SKU request, which reads
        // spuId and skuId.
        parseIntent(getIntent());
        bindViews();

        // When needLogin reports a login is required, the request is skipped here and made from
        // onActivityResult once request code 1215 returns RESULT_OK.
        if (!PhoneNumberManager.getInstance().needLogin("", this)) {
            requestSkuInfo();
        }
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.iv_icon);
        smallTagView = (ImageView) findViewById(R.id.iv_small_tag);
        nameText = (TextView) findViewById(R.id.tv_name);
        descText = (TextView) findViewById(R.id.tv_desc);
        actualPriceText = (TextView) findViewById(R.id.tv_actual_price);
        payAmountText = (TextView) findViewById(R.id.tv_actual_price_2);
        discountText = (TextView) findViewById(R.id.tv_discount);
        skuNameText = (TextView) findViewById(R.id.tv_sku_name);
        adTagText = (TextView) findViewById(R.id.tv_ad_tag);
        pricePerDayText = (TextView) findViewById(R.id.tv_price_in_day);
        originalPriceText = (TextView) findViewById(R.id.tv_price);
        costText = (TextView) findViewById(R.id.tv_cost);
        buyerInfoText = (TextView) findViewById(R.id.tv_buyer_info);
        promotionsLayout = (LinearLayout) findViewById(R.id.ll_promotions);
        payTypeLayout = (LinearLayout) findViewById(R.id.view_pay_type);
        buyerInfoLayout = (LinearLayout) findViewById(R.id.view_buyer_info);
        categoryView = (MallSelectCategoryView) findViewById(R.id.view_choose_category);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        skuInfoView = findViewById(R.id.view_sku_info);
        startTimeView = findViewById(R.id.view_start_time);
        calendarBackground = findViewById(R.id.view_calender_bg);
        calendarView = (CalendarView) findViewById(R.id.view_calendar);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        payTypeGroup = (RadioGroup) findViewById(R.id.rg_pay_type);
        protocolCheck = (CheckBox) findViewById(R.id.cb_protocol);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        moneyRadio = (RadioButton) findViewById(R.id.rb_money);
        tcoinRadio = (RadioButton) findViewById(R.id.rb_tcoin);

        recommenderView = findViewById(R.id.view_recommonder);
        recommenderMobileEdit = (EditText) findViewById(R.id.et_recommonder_mobile);
    }

    /**
     * Fetches the SKU info for the current spuId and skuId behind a progress dialog; a response is
     * stored and rendered, while a failure only hides the dialog and leaves the page as it was.
     */
    private void requestSkuInfo() {
        showProgressDialog();
        MallApi.MallSkuInfoRequest request = new MallApi.MallSkuInfoRequest(spuId, skuId);
        apiFetcher.fetch(request,
                new APICallback<MallApi.MallSkuInfoResponse>() {
                    @Override
                    public void onResponse(IAPIRequest request, final MallApi.MallSkuInfoResponse response) {
                        MallBuySkuActivity.this.dismissProgressDialog();
                        skuInfoResponse = response;
                        showSkuInfo();
                    }

                    @Override
                    public void onFailure(int statusCode, String rawMessage, Header[] responseHeaders) {
                        super.onFailure(statusCode, rawMessage, responseHeaders);
                        MallBuySkuActivity.this.dismissProgressDialog();
                    }
                });
    }

    /**
     * Renders skuInfoResponse: buyer row, goods header, start-date picker, prices of the first
     * SKU, promotions, category picker, pay-type radios and recommender field, then installs the
     * listeners that create the order. It can run again after onNewIntent or a login return, which
     * is why the promotion list is cleared before refilling.
     */
    final void showSkuInfo() {
        if (skuInfoResponse != null) {
            if (skuInfoResponse.buyer_info != null) {
                // is_show_proxy 1 shows the right button that opens the proxy-buyer page; its
                // result comes back to onActivityResult under REQUEST_PROXY_BUYER.
                if (skuInfoResponse.buyer_info.is_show_proxy == 1) {
                    getRightBtn().setVisibility(View.VISIBLE);
                    getRightBtn().setText("代人开通");
                    getRightBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocalLog.log(v);
                            MallBuySkuActivity.this.startActivityForResult(MallBuySkuActivity.newIntent(MallProxyBuyActivity.class), REQUEST_PROXY_BUYER);
                        }
                    });
                } else {
                    getRightBtn().setVisibility(View.GONE);
                }

                // Prefers real_name and falls back to the buyer field when real_name is null or
                // empty.
                buyerName = TextUtils.isEmpty(skuInfoResponse.buyer_info.real_name) ? skuInfoResponse.buyer_info.buyer : skuInfoResponse.buyer_info.real_name;
                buyerInfoText.setText(skuInfoResponse.buyer_info.mobile + " " + buyerName);
            } else {
                // Without buyer_info the row shows the locally known phone and user name, and
                // buyerName keeps whatever parseIntent left.
                buyerInfoText.setText(PhoneNumberManager.getInstance().getPhoneNumber() + " " + UserInfoManager.getInstance().getUserName());
            }

            if (skuInfoResponse.goods_info != null) {
                setTitleText(skuInfoResponse.goods_info.name);
                // The small tag image is shown only when small_tag is non-empty.
                ImageLoader.getInstance().displayImage(skuInfoResponse.goods_info.pic, iconView);
                if (TextUtils.isEmpty(skuInfoResponse.goods_info.small_tag)) {
                    smallTagView.setVisibility(View.GONE);
                } else {
                    smallTagView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(skuInfoResponse.goods_info.small_tag, smallTagView);
                }

                nameText.setText(skuInfoResponse.goods_info.name);
                if (TextUtils.isEmpty(skuInfoResponse.goods_info.desc)) {
                    descText.setVisibility(View.GONE);
                } else {
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(skuInfoResponse.goods_info.desc);
                }
                // support_delay 1 shows the start-date row with today's date; startDate itself
                // changes only when a date is tapped in the calendar.
                if (skuInfoResponse.goods_info.support_delay == 1) {
                    startTimeText.setText(dateFormat.format(new Date()));
                    startTimeView.setVisibility(View.VISIBLE);
                    startTimeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            LocalLog.log(v);
                            // Tapping the dim background slides the calendar out and hides the
                            // background only when that animation ends.
                            calendarBackground.setVisibility(View.VISIBLE);
                            calendarBackground.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LocalLog.log(v);
                                    Animation ani = AnimationUtils.loadAnimation(MallBuySkuActivity.this,
                                            (R.anim.slide_out_to_bottom));
                                    ani.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            calendarBackground.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    calendarView.startAnimation(ani);
                                }
                            });
                            Animation ani = AnimationUtils.loadAnimation(MallBuySkuActivity.this,
                                    (R.anim.slide_in_from_bottom));
                            calendarView.startAnimation(ani);
                            calendarView.setCalendarCallback(new CalendarView.CalendarCallback() {
                                @Override
                                public void OnItemClickZone(Date signDate, Date endDate) {

                                }

                                @Override
                                public void OnItemClickSingle(Date signDate) {
                                    // Stores the chosen date for the order, shows it in a darker
                                    // text color, then slides the calendar out as the background
                                    // tap does.
                                    startDate = signDate;
                                    startTimeText.setText(dateFormat.format(signDate));
                                    startTimeText.setTextColor(0xff333333);
                                    Animation ani = AnimationUtils.loadAnimation(MallBuySkuActivity.this,
                                            (R.anim.slide_out_to_bottom));
                                    ani.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            calendarBackground.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    calendarView.startAnimation(ani);
                                }
                            });
                        }
                    });
                } else {
                    startTimeView.setVisibility(View.GONE);
                }

                // Only the first SKU is shown and ordered, so sku_list must hold at least one
                // entry.
                final MarketBuySkuEntity entity = skuInfoResponse.goods_info.sku_list.get(0);
                // 单价
                actualPriceText.setText(priceFormat.format(entity.price / 100.0) + (entity.pay_type == PAY_TYPE_TCOIN
                        ? "田币" : "元"));
                // 支付金额
                payAmountText.setText("应付金额：" + priceFormat.format(entity.total_price / 100.0) + (entity.pay_type ==
                        PAY_TYPE_TCOIN
                        ? "田币" : "元"));

                // 实际消耗
                if (entity.pay_type == PAY_TYPE_MONEY || entity.pay_type == PAY_TYPE_DEFAULT) {
                    // Amounts are in cents, e.g. total_price 2500 prints as 25. MONEY and DEFAULT
                    // use the sku_cost_1 text, TCOIN and OTHER use sku_cost_2, and the resulting
                    // string is rendered as HTML.
                    costText.setText(Html.fromHtml(AdvertApp.getInstance().
                            getResources().getString(R.string.sku_cost_1,
                            priceFormat.format(entity.total_price / 100.0))));
                } else {
                    costText.setText(Html.fromHtml(AdvertApp.getInstance().
                            getResources().getString(R.string.sku_cost_2,
                            priceFormat.format(entity.total_price / 100.0))));
                }

                // 折扣
                if (TextUtils.isEmpty(entity.discount)) {
                    discountText.setVisibility(View.GONE);
                } else {
                    discountText.setVisibility(View.VISIBLE);
                    // discount is rendered as HTML.
                    discountText.setText(Html.fromHtml(entity.discount));
                }

                pricePerDayText.setVisibility(View.GONE);
                // sku 标题
                skuNameText.setText(entity.name);

                // Installed before the default radio is checked below, so that check() can trigger
                // it and switch the amount and cost lines to 元 or 田币 for the chosen method; both
                // lines always show total_price.
                payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_money) {
                            payAmountText.setText("应付金额：" + priceFormat.format(entity.total_price / 100.0) +
                                    "元");
                            costText.setText(Html.fromHtml(AdvertApp.getInstance().
                                    getResources().getString(R.string.sku_cost_1,
                                    priceFormat.format(entity.total_price / 100.0))));
                        } else if (checkedId == R.id.rb_tcoin) {
                            payAmountText.setText("应付金额：" + priceFormat.format(entity.total_price / 100.0) +
                                    "田币");
                            costText.setText(Html.fromHtml(AdvertApp.getInstance().
                                    getResources().getString(R.string.sku_cost_2,
                                    priceFormat.format(entity.total_price / 100.0))));
                        }
                    }
                });
                // Shows actual_price as the current price and price as the original price; the
                // unit suffix follows the SKU's pay_type, not the checked radio.
                actualPriceText.setText(priceFormat.format(entity.actual_price / 100.0) +
                        (entity.pay_type == PAY_TYPE_TCOIN ? "田币" : "元"));
                originalPriceText.setText("原价：" + priceFormat.format(entity.price / 100.0) +
                        (entity.pay_type == PAY_TYPE_TCOIN ? "田币" : "元"));

                // 广告标签
                if (TextUtils.isEmpty(entity.ad_tag) && TextUtils.isEmpty(entity.desc)) {
                    adTagText.setVisibility(View.GONE);
                } else {
                    adTagText.setVisibility(View.VISIBLE);
                    // Joins ad_tag then desc, skipping nulls, e.g. ad_tag "A" with desc null gives
                    // "A".
                    String text = "";
                    if (entity.ad_tag != null) {
                        text = entity.ad_tag;
                    }
                    if (entity.desc != null) {
                        text += entity.desc;
                    }
                    adTagText.setText(Html.fromHtml(text));
                }

                // 优惠
                if (entity.promotion == null || entity.promotion.size() == 0) {
                    promotionsLayout.setVisibility(View.GONE);
                } else {
                    promotionsLayout.setVisibility(View.VISIBLE);
                    // Cleared first because showSkuInfo can run more than once.
                    promotionsLayout.removeAllViews();
                    for (MarketBuySkuPromotionEntity promotion : entity.promotion) {
                        View promotionView = createPromotionView(promotion);
                        if (promotionView != null) {
                            promotionsLayout.addView(promotionView);
                        }
                    }
                    // When every promotion lacked a desc, createPromotionView returned null for
                    // each and the empty block is hidden.
                    if (promotionsLayout.getChildCount() <= 0) {
                        promotionsLayout.setVisibility(View.GONE);
                    }
                }

                // 品类信息
                if (skuInfoResponse.goods_info.breeds_num == 0) {
                    // breeds_num 0 hides the category picker; the order then sends no category ids
                    // and skips the category check.
                    categoryView.setVisibility(View.GONE);
                } else {
                    categoryView.setBreedsNum(skuInfoResponse.goods_info.breeds_num);
                    categoryView.setVisibility(View.VISIBLE);
                }

                // 支付类型
                if (entity.pay_type == PAY_TYPE_MONEY) {
                    // MONEY and TCOIN show and check only their own radio; DEFAULT and OTHER show
                    // both and check neither, so the user must pick one before validation passes.
                    tcoinRadio.setVisibility(View.GONE);
                    moneyRadio.setVisibility(View.VISIBLE);
                    payTypeGroup.check(R.id.rb_money);
                } else if (entity.pay_type == PAY_TYPE_TCOIN) {
                    moneyRadio.setVisibility(View.GONE);
                    tcoinRadio.setVisibility(View.VISIBLE);
                    payTypeGroup.check(R.id.rb_tcoin);
                } else {
                    moneyRadio.setVisibility(View.VISIBLE);
                    tcoinRadio.setVisibility(View.VISIBLE);
                }

                // show_related_info 1 shows the recommender mobile field, whose trimmed text is
                // sent only in that case.
                if (skuInfoResponse.goods_info.show_related_info == 1) {
                    recommenderView.setVisibility(View.VISIBLE);
                } else {
                    recommenderView.setVisibility(View.GONE);
                }

                protocolText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalLog.log(v);
                        PluginWorkHelper.jump(skuInfoResponse.goods_info.deal_url);
                    }
                });

                skuInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalLog.log(v);
                        // 产品信息
                        StatServiceUtil.trackEvent(new String[]{"mall_buy_sku", "function", "see_sku_info", "supply_id", entity
                                .id + ""});
                    }
                });

                payLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalLog.log(v);
                        // 确认支付
                        StatServiceUtil.trackEvent(new String[]{"mall_buy_sku", "function", "go_pay", "supply_id", entity
                                .id + ""});

                        // validateOrderInput is this listener's own method below; nothing is sent
                        // unless it passes.
                        if (this.validateOrderInput()) {
                            showProgressDialog();
                            ArrayList<Long> ids = categoryView.getIds();
                            String[] stringIds = null;
                            // Category ids become strings only when the goods has categories, e.g.
                            // [12, 7] becomes {"12", "7"}; otherwise null is sent.
                            if (skuInfoResponse.goods_info.breeds_num != 0) {
                                stringIds = new String[ids.size()];
                                for (int i = 0; i < ids.size(); ++i) {
                                    stringIds[i] = ids.get(i) + "";
                                }
                            }
                            // Only the first promotion's id is sent, 0 when there is none.
                            long promotionId = 0;
                            if (entity.promotion != null && entity.promotion.size() != 0) {
                                promotionId = entity.promotion.get(0).id;
                            }
                            String front_contract_date = null;
                            if (startDate != null) {
                                front_contract_date = dateFormat.format(startDate);
                            }
                            // Validation guarantees a checked radio, so anything other than
                            // rb_money maps to TCOIN.
                            int payType = payTypeGroup.getCheckedRadioButtonId() == R.id.rb_money ? PAY_TYPE_MONEY
                                    : PAY_TYPE_TCOIN;
                            String relatedPhone = null;
                            if (skuInfoResponse.goods_info.show_related_info == 1 &&
                                    !TextUtils.isEmpty(recommenderMobileEdit.getText().toString().trim())) {
                                relatedPhone = recommenderMobileEdit.getText().toString().trim();
                            }

                            // An empty buyerMobile means ordering for oneself; a proxy buyer's
                            // mobile selects the constructor that also sends it.
                            MallApi.MarketCreateOrderRequest request = TextUtils.isEmpty(buyerMobile)
                                    ? new MallApi.MarketCreateOrderRequest(spuId, skuId, promotionId, entity
                                    .total_price, payType, buyerName, stringIds, front_contract_date, relatedPhone)
                                    : new MallApi
                                    .MarketCreateOrderRequest(spuId, skuId, promotionId, entity.total_price, payType,
                                    buyerName, buyerMobile, stringIds, front_contract_date, relatedPhone);

                            apiFetcher.fetch(request, new APICallback<MallApi.MarketCreateOrderResponse>() {
                                @Override
                                public void onResponse(IAPIRequest request, MallApi.MarketCreateOrderResponse response) {
                                    MallBuySkuActivity.this.dismissProgressDialog();
                                    // A status error or a missing order id ends the flow silently,
                                    // with the dialog already dismissed.
                                    if (response.isStatusError() || response.result == null || TextUtils.isEmpty
                                            (response.result.order_id)) {
                                        return;
                                    }
                                    // 1：现金支付，2：田币支付
                                    int tradeType = 1;
                                    // && binds tighter than ||. MONEY always gives 1 and TCOIN
                                    // always gives 2; DEFAULT and OTHER follow the checked button,
                                    // as the order's pay_type does.
                                    if (entity.pay_type == PAY_TYPE_MONEY ||
                                            (entity.pay_type == PAY_TYPE_DEFAULT || entity.pay_type == PAY_TYPE_OTHER) &&
                                                    payTypeGroup.getCheckedRadioButtonId() == R.id.rb_money) {
                                        tradeType = 1;
                                    } else if (entity.pay_type == PAY_TYPE_TCOIN ||
                                            (entity.pay_type == PAY_TYPE_DEFAULT || entity.pay_type == PAY_TYPE_OTHER) &&
                                                    payTypeGroup.getCheckedRadioButtonId() == R.id.rb_tcoin) {
                                        tradeType = 2;
                                    }

                                    // Hands the new order to the payment flow; the description
                                    // joins SKU name, goods desc and SKU desc with spaces.
                                    PluginWorkHelper.goOrderPay(
                                            response.result.order_id,
                                            response.result.price,
                                            skuInfoResponse.goods_info.name,
                                            entity.name + " " + skuInfoResponse.goods_info.desc + " " + entity
                                                    .desc,
                                            response.result.trans_category,
                                            response.result.merchant_id,
                                            "",
                                            tradeType,
                                            "service_store"
                                    );

                                    // Registered only after an order exists, so pay results are
                                    // handled for this payment; finish removes it again.
                                    LocalBroadcastManager.getInstance(MallBuySkuActivity.this).registerReceiver(payResultReceiver,
                                            new IntentFilter("ymt_pay_result"));
                                }

                                @Override
                                public void onFailure(int statusCode, String rawMessage, Header[] responseHeaders) {
                                    super.onFailure(statusCode, rawMessage, responseHeaders);
                                    MallBuySkuActivity.this.dismissProgressDialog();
                                    ToastUtil.show("下单服务暂不可用，请稍后再试");
                                }
                            });
                        }
                    }

                    // Checks in order: SKU info loaded, a pay method checked, agreement accepted
                    // and, when the goods has categories, a complete category choice. Only the
                    // first failure is shown as a toast, and missing SKU info fails without one.
                    private boolean validateOrderInput() {
                        if (skuInfoResponse == null || skuInfoResponse.goods_info == null) {
                            return false;
                        }
                        if (payTypeGroup.getCheckedRadioButtonId() == -1) {
                            ToastUtil.show("请选择支付方式");
                            return false;
                        }
                        if (!protocolCheck.isChecked()) {
                            ToastUtil.show("阅读并同意《丰禾特权购买协议》后才能购买");
                            return false;
                        }
                        if (skuInfoResponse.goods_info.breeds_num != 0) {
                            if (!categoryView.canSubmit()) {
                                ToastUtil.show("请选择购买品类");
                                return false;
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed on every resume and released on every pause, so each resume yields a fresh
        // UnBinder.
        eventUnBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against a missing binder and against unbinding twice.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
    }

    /**
     * Bus handler for the T-coin pay callback: follows the jump action, then closes the page with
     * RESULT_OK.
     */
    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onBuyResult(String jumpAction) {
        PluginWorkHelper.jump(jumpAction);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this page for a new SKU: parseIntent clears buyer and start date, then the info
        // is fetched again if logged in.
        parseIntent(intent);
        if (!PhoneNumberManager.getInstance().needLogin("", this)) {
            requestSkuInfo();
        }
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as non-numeric text, so a
     * missing or bad extra only logs and keeps the old id, e.g. "abc" leaves skuId unchanged.
     */
    private void parseIntent(Intent intent) {
        String spuIdStr = intent.getStringExtra("spu_id");
        try {
            spuId = Long.parseLong(spuIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }
        String skuIdStr = intent.getStringExtra("sku_id");
        try {
            skuId = Long.parseLong(skuIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }
        // Clears per-order choices so a reused page does not carry over a proxy buyer or start
        // date.
        buyerMobile = null;
        buyerName = null;
        startDate = null;
    }

    /**
     * Builds one promotion row and returns null when desc is empty so the caller skips it. Title
     * and price cut are hidden when empty or 0; price_diff is in cents, e.g. 500 prints as 5元.
     */
    private View createPromotionView(MarketBuySkuPromotionEntity entity) {
        View item = LayoutInflater.from(this).inflate(R.layout.list_item_sku_promotion_1, null);
        TextView promotion = (TextView) item.findViewById(R.id.tv_promotion);
        TextView promotion_title = (TextView) item.findViewById(R.id.tv_promotion_title);
        TextView priceOff = (TextView) item.findViewById(R.id.tv_price_off);
        if (TextUtils.isEmpty(entity.desc)) {
            return null;
        }
        promotion.setText(Html.fromHtml(entity.desc));
        if (TextUtils.isEmpty(entity.title)) {
            promotion_title.setVisibility(View.GONE);
        } else {
            promotion_title.setVisibility(View.VISIBLE);
            promotion_title.setText(Html.fromHtml(entity.title));
        }
        if (entity.price_diff == 0) {
            priceOff.setVisibility(View.GONE);
        } else {
            priceOff.setText(priceFormat.format(entity.price_diff / 100.0) + "元");
            priceOff.setVisibility(View.VISIBLE);
        }

        return item;
    }

    @Override
    public void finish() {
        // Unregisters the shared receiver and clears it so the next onCreate builds a new one.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        payResultReceiver = null;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录页返回
        if (requestCode == 1215) {
            // Leaving the login page without logging in closes this page; a successful login loads
            // the SKU info that onCreate skipped.
            if (resultCode == RESULT_CANCELED) {
                finish();
                return;
            } else if (resultCode == RESULT_OK) {
                requestSkuInfo();
                return;
            }
        }

        // Proxy-buyer result: name and mobile must both be non-empty to replace the buyer, and the
        // row is rewritten either way with the current values.
        if (requestCode == REQUEST_PROXY_BUYER && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String mobile = data.getStringExtra("mobile");
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(name)) {
                buyerName = name;
                buyerMobile = mobile;
            }
            buyerInfoText.setText(buyerMobile + " " + buyerName);
            return;
        }
        // Every other result is passed on to the category picker.
        categoryView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open calendar, hiding it at once without the slide-out animation.
        if (calendarBackground.getVisibility() == View.VISIBLE) {
            calendarBackground.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the intent that parseIntent reads; both ids travel as strings, and a null id becomes
     * the text "null", which then fails to parse.
     */
    public static Intent getIntent2Me(String spuId, String skuId) {
        Intent intent = newIntent(MallBuySkuActivity.class);
        intent.putExtra("spu_id", spuId + "");
        intent.putExtra("sku_id", skuId + "");
        return intent;
    }
}
