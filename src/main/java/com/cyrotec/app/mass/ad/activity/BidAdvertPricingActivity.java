/*
 * Screen where the user sets a bid for an advert, kept in hundredths of the pricing unit. onCreate
 * reads the ad id, supply id and current bid from string extras, and each onResume either asks for
 * a phone number or fetches suggested prices, keyword labels, the unit and the reserve price for
 * the supply. The plus and minus buttons and the suggestion list rewrite both the text field and
 * the pricing field, and confirm validates against the reserve price before sending an update
 * request. A successful update, or an "update_pricing" bus event for a new ad, returns the bid and
 * unit as the activity result and finishes.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Selection;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.BidAdPricingListAdapter;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.AdPriceEntity;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

@PageID(value = "page_advert_pricing")
@PageName(value = "竞价广告出价")
public class BidAdvertPricingActivity extends AdvertActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Parsed from the supply_id extra; -1 when the extra is missing or not a number, and sent
     * as-is in both requests.
     */
    public long supplyId;
    /**
     * Bid in hundredths of the pricing unit, so the field text "12.34" is stored as 1234; read
     * from the ad_pricing extra and rewritten by every button, list tap, validation and pause.
     */
    long pricing;
    /**
     * -1 when the ad_id extra cannot be parsed, which makes onCreate call finish().
     */
    private long adId; //0:新增 >0:修改
    public AdPriceEntity selectedPriceEntity;
    /**
     * Position highlighted in the suggestion list; -1 means none, as after any manual step or a
     * pre-set bid.
     */
    public int selectedIndex = 0;
    /**
     * Reserve price on the same hundredths scale as pricing; stays 0 until a pricing-info response
     * arrives, so until then any non-negative bid passes validatePricing.
     */
    int marketReservePrice;
    private FlowLayout keyWordsLayout;
    private ImageView reducePriceView;
    private ImageView addPriceView;
    EditText pricingInput;
    TextView pricingUnitView;
    ExpandableHeightListView pricingListView;
    BidAdPricingListAdapter pricingAdapter;
    private Button confirmButton;
    private LinearLayoutManager layoutManager;
    private TextView pricingHintView;
    /**
     * Unit text from the pricing-info response; appended to the hint messages and returned in the
     * result.
     */
    String pricingUnit;
    public static String supplyIdKey = "supply_id";
    /**
     * Key used both for the incoming bid, as a String, and for the returned bid, as a long.
     */
    public static String adPricingKey = "ad_pricing";
    public static String pricingUnitKey = "pricing_unit";
    public static String adIdKey = "ad_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_ad_pricing_layout);
        if (getIntent() != null) {
            String adIdTemp = getIntent().getStringExtra(adIdKey);
            String pricingTemp;
            String supplyIdTemp;
            supplyId = -1;
            adId = -1;
            pricing = -1;
            try {
                // Long.parseLong throws on null as well as on bad text, so a missing extra also
                // lands in the catch.
                adId = Long.parseLong(adIdTemp);
            } catch (Exception e) {
                LocalLog.log(e);
                adId = -1;
            }

            supplyIdTemp = getIntent().getStringExtra(supplyIdKey);
            pricingTemp = getIntent().getStringExtra(adPricingKey);
            try {
                pricing = Long.parseLong(pricingTemp);
            } catch (Exception e) {
                LocalLog.log(e);
                pricing = -1;
            }
            try {
                supplyId = Long.parseLong(supplyIdTemp);
            } catch (Exception e) {
                LocalLog.log(e);
                supplyId = -1;
            }

            // finish() does not return, so setupViews still runs below and the views exist for the
            // rest of the lifecycle.
            if (adId == -1) {
                finish();
            }


        }
        setupViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refetches pricing info, so suggestions and the reserve price follow the
        // server each time the screen comes back to the front; without a phone number the request
        // is skipped and a phone number is requested instead.
        if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManager.getInstance().requestPhoneNumber("", this, false);
        } else {
            requestPricingInfo();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A bid typed by hand is kept, since the request on resume shows the stored bid again. An
        // empty field or a lone "." keeps the stored bid.
        try {
            pricing = new BigDecimal(pricingInput.getText().toString().trim()).multiply(new BigDecimal(100)).longValue();
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }
    }

    private void setupViews() {
        setTitleText("推广出价");
        keyWordsLayout = (FlowLayout) findViewById(R.id.fl_key_words);

        reducePriceView = (ImageView) findViewById(R.id.iv_reduce_price);
        reducePriceView.setOnClickListener(this);

        addPriceView = (ImageView) findViewById(R.id.iv_add_price);
        addPriceView.setOnClickListener(this);

        pricingInput = (EditText) findViewById(R.id.et_pricing);
        pricingInput.addTextChangedListener(new PriceTextWatcher(9999999.0));
        pricingInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StatServiceUtil.trackEvent("bid_advert_pricing", "function", "edit_pricing");

                    // Only a non-empty field gets the cursor move, and the selection is set 100 ms
                    // later, after this focus callback has returned.
                    if (!TextUtils.isEmpty(pricingInput.getText().toString())) {
                        // move the cursor to the end once the field has focus
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Selection.setSelection(pricingInput.getText(), pricingInput
                                        .getText().length());

                            }
                        }, 100);
                    }
                }
            }
        });
        pricingUnitView = (TextView) findViewById(R.id.tv_pricing_unit);
        pricingListView = (ExpandableHeightListView) findViewById(R.id.eh_pricing_list);
        pricingListView.setOnItemClickListener(this);
        confirmButton = (Button) findViewById(R.id.bt_confirm_pricing);
        confirmButton.setOnClickListener(this);
        pricingHintView = (TextView) findViewById(R.id.tv_pricing_hint);
    }

    /**
     * Shows a progress dialog that both the failure and the response path dismiss; a status error
     * leaves all views and fields as they were.
     */
    private void requestPricingInfo() {
        showProgressDialog();
        apiFetcher.fetch(new AdvertApi.GetPricingInfoRequest(supplyId),
                new APICallback() {
                    @Override
                    public void onFailure(int statusCode, String errorInfo, Header[] header) {
                        super.onFailure(statusCode, errorInfo, header);
                        dismissProgressDialog();
                    }

                    public void onResponse(final IAPIRequest iapiRequest, final IAPIResponse iapiResponse) {
                        dismissProgressDialog();
                        if (iapiResponse.isStatusError()) {
                            return;
                        }
                        AdvertApi.GetPricingInfoResponse response = (AdvertApi.GetPricingInfoResponse) iapiResponse;
                        showAdWords(response.ad_words);
                        // Suggestions are shown only when the list is non-empty. A stored bid of
                        // exactly 0 is replaced by the first suggestion, which is then
                        // highlighted; any other stored bid, e.g. 1500 shown as "15.0", is kept
                        // and nothing is highlighted.
                        if (response.pricing_suggest != null && response.pricing_suggest.pricing_list != null && response.pricing_suggest.pricing_list.size() > 0) {
                            if (pricing == 0) {
                                pricingInput.setText(String.valueOf(response.pricing_suggest.pricing_list.get(0).pricing_content * 1.0 / 100));
                                pricing = response.pricing_suggest.pricing_list.get(0).pricing_content;
                                selectedIndex = 0;
                            } else {
                                pricingInput.setText(String.valueOf(pricing * 1.0 / 100));
                                selectedIndex = -1;
                            }
                            // A new adapter is built on each response, so an earlier highlight is
                            // replaced by selectedIndex.
                            pricingAdapter = new BidAdPricingListAdapter(response.pricing_suggest.pricing_list, BidAdvertPricingActivity.this);
                            pricingAdapter.setSelectedPosition(selectedIndex);
                            pricingListView.setAdapter(pricingAdapter);
                        }

                        if (response.pricing_suggest != null && !TextUtils.isEmpty(response.pricing_suggest.pricing_unit)) {
                            pricingUnitView.setText("单位：" + response.pricing_suggest.pricing_unit);
                            pricingUnit = response.pricing_suggest.pricing_unit;
                        }
                        // Assigned even when no suggestions came back, so the reserve price always
                        // matches the latest successful response.
                        marketReservePrice = response.market_reserve_price;
                    }
                });
    }

    /**
     * 显示效果词
     */
    private void showAdWords(ArrayList<String> ad_words) {
        // An empty or null list returns before removeAllViews, so labels from an earlier response
        // stay on screen.
        if (ad_words == null || ad_words.size() == 0) {
            return;
        }

        keyWordsLayout.removeAllViews();
        for (String str : ad_words) {
            final TextView tvLabel = new TextView(this);

            // Each word becomes a centered label; spacing and text size come from dimension
            // resources, with the text size set in raw pixels.
            final FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.px_10));
            layoutParams.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.px_24));
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, YmtPluginApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_28));
            tvLabel.setTextColor(0xFF333333);
            tvLabel.setGravity(Gravity.CENTER);
            tvLabel.setLayoutParams(layoutParams);
            tvLabel.setText(str);
            keyWordsLayout.addView(tvLabel);
        }
    }

    /**
     * Buttons are told apart by view id; every click is logged and each handled case sends a
     * tracking event before acting.
     */
    @Override
    public void onClick(View v) {
        LocalLog.log(v);
        switch (v.getId()) {
            case R.id.iv_reduce_price:
                StatServiceUtil.trackEvent("bid_advert_pricing", "function", "reduce_price");
                reducePrice();
                break;
            case R.id.iv_add_price:
                StatServiceUtil.trackEvent("bid_advert_pricing", "function", "add_price");
                addPrice();
                break;
            case R.id.bt_confirm_pricing:
                hideImm();
                StatServiceUtil.trackEvent("bid_advert_pricing", "function", "confirm");
                confirmPricing();
                break;
            default:
                break;
        }

    }

    /**
     * 增加推广价格
     */
    private void addPrice() {
        // Steps the bid up by one hundredth. An empty field or a lone "." becomes "0.01" without
        // touching pricing, the hint or the highlight.
        String pricingStr = pricingInput.getText().toString().trim();
        if (TextUtils.isEmpty(pricingStr) || ".".equals(pricingStr)) {
            pricingInput.setText("0.01");
        } else {
            // Example: "12.34" times 100 is 1234, plus one gives 1235, shown as "12.35". longValue
            // drops digits past the hundredths, so "1.239" becomes 123 before the step.
            BigDecimal value = new BigDecimal(pricingInput.getText().toString().trim());
            BigDecimal multiplier = new BigDecimal(100);
            pricing = value.multiply(multiplier).longValue();
            pricing++;
            pricingInput.setText(String.valueOf(pricing * 1.0 / 100));

            // The hint appears while the raised bid is still below the reserve; reaching the
            // reserve exactly hides it.
            if (pricing < marketReservePrice) {
                pricingHintView.setVisibility(View.VISIBLE);
                pricingHintView.setText("出价不得低于低价" + marketReservePrice * 1.0 / 100 + pricingUnit);
            } else {
                pricingHintView.setVisibility(View.INVISIBLE);
            }

            // A manual step clears the list highlight, since the bid no longer has to match any
            // suggestion.
            if (pricingAdapter != null) {
                pricingAdapter.setSelectedPosition(-1);
                pricingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 减少推广价格
     */
    private void reducePrice() {
        String pricingStr = pricingInput.getText().toString().trim();
        // Unlike addPrice, an empty field shows the empty-bid hint instead of writing a value.
        if (TextUtils.isEmpty(pricingStr) || ".".equals(pricingStr)) {
            pricingHintView.setVisibility(View.VISIBLE);
            pricingHintView.setText("推广出价不能为空！");
        } else {
            BigDecimal value = new BigDecimal(pricingInput.getText().toString().trim());
            BigDecimal multiplier = new BigDecimal(100);
            pricing = value.multiply(multiplier).longValue();

            // Uses <= so a bid is never stepped below the reserve: with a reserve of 500, "5.00"
            // stays put and shows the hint, while "5.01" steps to 500 and shows "5.0". pricing is
            // overwritten with the parsed field value either way.
            if (pricing <= marketReservePrice) {
                pricingHintView.setVisibility(View.VISIBLE);
                pricingHintView.setText("出价不得低于低价" + marketReservePrice * 1.0 / 100 + pricingUnit);
            } else {
                pricingHintView.setVisibility(View.INVISIBLE);
                pricing--;
                pricingInput.setText(String.valueOf(pricing * 1.0 / 100));
                if (pricingAdapter != null) {
                    pricingAdapter.setSelectedPosition(-1);
                    pricingAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * 验证价格的有效性
     */
    private boolean validatePricing() {
        // Also writes the parsed field value into pricing, which submitUpdate then sends;
        // confirmPricing relies on that order.
        String pricingStr = pricingInput.getText().toString().trim();
        if (TextUtils.isEmpty(pricingStr) || ".".equals(pricingStr)) {
            pricingHintView.setVisibility(View.VISIBLE);
            pricingHintView.setText("推广出价不能为空！");
            return false;
        } else {
            BigDecimal value = new BigDecimal(pricingInput.getText().toString().trim());
            BigDecimal multiplier = new BigDecimal(100);
            pricing = value.multiply(multiplier).longValue();

            // Strict < here, so a bid equal to the reserve passes; reducePrice can step down to
            // the reserve but not below it.
            if (pricing < marketReservePrice) {
                pricingHintView.setVisibility(View.VISIBLE);
                pricingHintView.setText("出价不得低于低价" + marketReservePrice * 1.0 / 100 + pricingUnit);
                return false;
            } else {
                pricingHintView.setVisibility(View.INVISIBLE);
                return true;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index and highlight are updated before the bounds check, so a position past the list
        // end still moves the highlight but leaves pricing and the field alone.
        this.selectedIndex = position;
        if (pricingAdapter != null) {
            pricingAdapter.setSelectedPosition(selectedIndex);
            pricingAdapter.notifyDataSetChanged();
            if (pricingAdapter.getList() == null || pricingAdapter.getList().size() - 1 < position) {
                return;
            }
            this.selectedPriceEntity = (AdPriceEntity) pricingAdapter.getList().get(position);
            // Taking a suggestion sets both pricing and the field text, e.g. 880 shown as "8.8".
            this.pricing = selectedPriceEntity.pricing_content;
            pricingInput.setText(String.valueOf(selectedPriceEntity.pricing_content * 1.0 / 100));
            StatServiceUtil.trackEvent(new String[]{"bid_advert_pricing", "function", "pricing_advise_list", "source", selectedPriceEntity.pricing_title});
        }

    }


    /**
     * Numbers are passed as Strings because onCreate reads them with getStringExtra and parses
     * them back.
     */
    public static Intent getIntent2Me(long adId, long supplyId, long pricing) {
        Intent intent = newIntent(BidAdvertPricingActivity.class);
        intent.putExtra(BidAdvertPricingActivity.adIdKey, adId + "");
        intent.putExtra(BidAdvertPricingActivity.supplyIdKey, supplyId + "");
        intent.putExtra(BidAdvertPricingActivity.adPricingKey, pricing + "");
        return intent;
    }

    //価格を確認して、commitする
    private void confirmPricing() {
        // Only this first submission goes with is_twice_ok 0; the repeat with 1 comes from the
        // update_pricing event.
        if (validatePricing()) {
            submitUpdate(0);
        }
    }

    /**
     * 提交修改的数据
     *
     * @param is_twice_ok 为1时表示重新提交
     */
    private void submitUpdate(int is_twice_ok) {
        showProgressDialog();
        AdvertApi.UpdateAdItemRequest request = new AdvertApi.UpdateAdItemRequest();
        // Sends the current pricing value, so callers must have refreshed it from the field first,
        // as validatePricing does.
        request.ad_id = adId;
        request.pricing = pricing;
        request.is_twice_ok = is_twice_ok;
        request.supply_id = supplyId;
        request.type = 2;
        apiFetcher.fetch(request, new APICallback() {

            @Override
            public void onFailure(int statusCode, String errorInfo, Header[] header) {
                super.onFailure(statusCode, errorInfo, header);
                dismissProgressDialog();
            }

            // On success the bid goes back as a long under adPricingKey, with the unit, and the
            // screen closes; a status error keeps the screen open with the entered bid.
            public void onResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                dismissProgressDialog();
                if (iapiResponse.isStatusError()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(adPricingKey, pricing);
                intent.putExtra(pricingUnitKey, pricingUnit);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatServiceUtil.trackEvent("bid_advert_pricing", "function", "cancel");
    }

    /**
     * Delivered on the main thread by the generated event binder. For an adId of 0 no request is
     * made and the current bid and unit are returned directly; any other adId resubmits with
     * is_twice_ok 1.
     */
    @Receive(tag = "update_pricing", thread = 1)
    protected void onUpdatePricing(final Map map) {
        if (adId == 0) {
            Intent intent = new Intent();
            intent.putExtra(adPricingKey, pricing);
            intent.putExtra(pricingUnitKey, pricingUnit);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            submitUpdate(1);
        }
    }

    @Receive(tag = "open_ad", thread = 1)
    protected void onStartAd(final Map map) {
        // Only an existing ad, with adId above 0, is affected; the screen closes once the
        // status-change response arrives without an error, and otherwise it stays open.
        if(adId > 0){
            BidAdvertUtil.changeAdvertStatus(1, adId, new BidAdvertUtil.CallBack() {
                @Override
                public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse response) {
                    if(response == null || response.isStatusError()){
                        return;
                    }
                    finish();
                }
            });

        }
    }
}
