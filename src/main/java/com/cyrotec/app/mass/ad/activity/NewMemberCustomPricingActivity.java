/*
 * Loads custom-price settings for the chosen supplies and promotion locations, lets the user set a
 * price per area and a daily budget, checks both and passes them to publishBatch. onCreate decodes
 * the JSON-array extras and closes the screen when either list is empty. requestCustomPricingInfo
 * then fills notices, protocol, area rows and budget, and enables confirm only on a good reply.
 * initAreaViews keeps areas and priceEdits index for index, and publishAd reads them back in that
 * order to map each area id to a price.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.CustomRecommendEntity;
import com.cyrotec.app.mass.ad.apiEntity.CustomRecommendItemEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.HtmlLinkHandler;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义推广设置: the custom-price counterpart of PublishAdSmartPricingActivity for the same supplies
 * and locations. One price per area, between its reserve_price and max_price, and a daily budget of
 * at least min_daily_budget; money is held in hundredths and shown in whole units.
 */
@PageName("自定义推广设置")
@PageID("page_new_member_custom_pricing")
public class NewMemberCustomPricingActivity extends PromotePublishFlowBaseActivity implements View.OnClickListener {

    Button confirmButton;
    CheckBox protocolCheckBox;
    EditText budgetEdit;
    private LinearLayout noticeContainer;
    private LinearLayout areaContainer;
    private long adId;
    /**
     * Decoded from a JSON array such as "[101,102]". Only the first id is sent when loading
     * prices; all are sent on publish.
     */
    private ArrayList<Long> supplyIds;
    private ArrayList<Integer> promotionLocationIds;
    String productName;
    /**
     * Starts empty, so publishAd works on an empty list until a reply brings areas.
     */
    ArrayList<CustomRecommendEntity> areas = new ArrayList<>();
    /**
     * The price field of areas.get(i) is priceEdits.get(i); both are rebuilt together.
     */
    ArrayList<EditText> priceEdits = new ArrayList<>();
    /**
     * Hundredths, from the reply; 0 until the reply arrives.
     */
    long minDailyBudget;

    public static Intent getIntent2Me(String supplyIds, long adId, String promotionLocationIds, String productName) {
        Intent intent = newIntent(NewMemberCustomPricingActivity.class);
        intent.putExtra("supply_ids", supplyIds);
        intent.putExtra("ad_id", adId + "");
        intent.putExtra("promotion_location_ids", promotionLocationIds);
        intent.putExtra("product_name", productName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_member_custom_pricing_layout);
        // Both lists are parsed in one try, so a malformed supply_ids leaves promotionLocationIds
        // unparsed too. A null extra makes Gson return null rather than throw.
        try {
            supplyIds = new Gson().fromJson(getIntent().getStringExtra("supply_ids"), new TypeToken<ArrayList<Long>>() {
            }.getType());
            promotionLocationIds = new Gson().fromJson(getIntent().getStringExtra("promotion_location_ids"), new TypeToken<ArrayList<Integer>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LocalLog.log(e);
        }
        try {
            // A missing or non-numeric ad_id leaves adId at 0.
            adId = Long.parseLong(getIntent().getStringExtra("ad_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }
        productName = getIntent().getStringExtra("product_name");
        // Returning right after finish keeps setupViews and the request from running on a screen
        // that is closing.
        if (supplyIds == null || supplyIds.size() == 0) {
            finish();
            return;
        }
        if (promotionLocationIds == null || promotionLocationIds.size() == 0) {
            ToastUtil.show("请选择推广位置");
            finish();
            return;
        }
        setupViews();
        requestCustomPricingInfo();
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("自定义出价");
        ((TextView) findViewById(R.id.tv_sub_title)).setText("您要推广的品类是：" + productName + "(共" + supplyIds.size() + "个供应）");
        ((ProgressBar) findViewById(R.id.progress_bar)).setProgress(4);
        ((ProgressBar) findViewById(R.id.progress_bar)).setMax(4);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        confirmButton = findViewById(R.id.bt_confirm_publish);
        confirmButton.setOnClickListener(this);
        budgetEdit = findViewById(R.id.edt_daily_budget);
        noticeContainer = findViewById(R.id.ll_ad_smart);
        areaContainer = findViewById(R.id.ll_custom_area);
    }

    @Override
    public void onClick(View v) {
        LocalLog.log(v);
        if (v.getId() == R.id.bt_confirm_publish) {
            StatServiceUtil.trackEvent("promote_custom_pricing", "function", "confirm_custom_pricing");
            publishAd();
        }
    }

    private void requestCustomPricingInfo() {
        showProgressDialog();
        // Only the first supply id is sent, together with the ad id and all locations.
        apiFetcher.fetch(new AdvertApi.NewMemberAdvertCustomSetRequest(supplyIds.get(0), adId, promotionLocationIds), new APICallback<AdvertApi.NewMemberAdvertCustomSetResponse>() {
            @Override
            public void onResponse(IAPIRequest request, AdvertApi.NewMemberAdvertCustomSetResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    initNoticeView(response.notice);
                    if (!TextUtils.isEmpty(response.protocol)) {
                        HtmlLinkHandler.fillHtmlLinkTextView(NewMemberCustomPricingActivity.this, protocolCheckBox, Html.fromHtml(response.protocol));
                    }
                    // A null recommend keeps the earlier areas and their rows.
                    if (response.recommend != null) {
                        areas = response.recommend;
                        initAreaViews(response.click_unit);
                    }
                    minDailyBudget = response.min_daily_budget;
                    // Integer division: a minimum of 1050 hundredths shows as 10, and a budget of
                    // 12345 as 123.
                    budgetEdit.setHint("请输入田币数额(最少" + minDailyBudget / 100 + ")");
                    budgetEdit.setText(response.daily_budget / 100 + "");
                    confirmButton.setEnabled(true);
                } else {
                    // Confirm is enabled only by a good reply. A status error disables it, and a
                    // failed call leaves it as it was.
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Header[] headers) {
                super.onFailure(errorCode, message, headers);
                dismissProgressDialog();
                showUserMsg("服务暂不可用，请稍后重试");
            }
        });
    }

    /**
     * Adds one dot-prefixed row per notice string, rendered as HTML.
     */
    private void initNoticeView(ArrayList<String> notice) {
        if (notice == null) {
            return;
        }
        for (String text : notice) {
            TextView textView = new TextView(this);
            textView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_8));
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dot), null, null, null);
            textView.setTextColor(getResources().getColor(R.color.color_999999));
            textView.setTextSize(DisplayUtil.getTextSizeFromDimen(R.dimen.px_28));
            textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_16));
            // Html.fromHtml renders tags in the server's text instead of showing them.
            textView.setText(Html.fromHtml(text));
            noticeContainer.addView(textView);
        }
    }

    /**
     * One row per area: its price field starts at cur_price; the server's recommendations are
     * listed under it (name, price, expected clicks).
     */
    private void initAreaViews(String clickUnit) {
        // Clearing both first keeps rows and priceEdits aligned with areas when a reply arrives
        // again.
        areaContainer.removeAllViews();
        priceEdits.clear();
        for (CustomRecommendEntity area : areas) {
            View row = LayoutInflater.from(this).inflate(R.layout.view_item_new_member_custom_area, areaContainer, false);
            ((TextView) row.findViewById(R.id.tv_area_name)).setText(area.area_name);
            ((TextView) row.findViewById(R.id.tv_click_unit)).setText(clickUnit);
            ((TextView) row.findViewById(R.id.tv_price_bounds)).setText("出价范围：" + money(area.reserve_price) + "~" + money(area.max_price));
            EditText priceEdit = row.findViewById(R.id.edt_price);
            // money gives "12.34", which hundredths reads back as 1234, so an untouched field
            // submits cur_price unchanged.
            priceEdit.setText(money(area.cur_price));
            priceEdits.add(priceEdit);
            LinearLayout infoContainer = row.findViewById(R.id.ll_recommend_info);
            if (area.recommend_info != null) {
                for (int i = 0; i < area.recommend_info.size(); i++) {
                    CustomRecommendItemEntity item = area.recommend_info.get(i);
                    View info = LayoutInflater.from(this).inflate(R.layout.view_item_smart_pricing_info, infoContainer, false);
                    ((TextView) info.findViewById(R.id.tv_title)).setText(item.name);
                    ((TextView) info.findViewById(R.id.tv_browse_range)).setText(money(item.price) + (clickUnit == null ? "" : clickUnit));
                    ((TextView) info.findViewById(R.id.tv_pricing_range)).setText(item.click_min + "~" + item.click_max + "次");
                    // Rows alternate: even i (first, third, ...) is grey and odd i is white.
                    info.findViewById(R.id.ll_bg).setBackgroundColor(i % 2 != 0 ? 0xffffffff : 0xfff2f2f2);
                    infoContainer.addView(info);
                }
            }
            areaContainer.addView(row);
        }
    }

    private void publishAd() {
        // The protocol must be ticked before any price is checked.
        if (!protocolCheckBox.isChecked()) {
            ToastUtil.showInCenter("请先阅读并同意《精准推广线上服务协议》");
            return;
        }
        // Every area id of a row gets that row's price; the first price out of its bounds stops.
        Map<String, Long> adPricings = new HashMap<>();
        for (int i = 0; i < areas.size(); i++) {
            CustomRecommendEntity area = areas.get(i);
            // Empty or non-numeric text gives 0, which fails the reserve check whenever
            // reserve_price is above 0.
            long price = hundredths(priceEdits.get(i).getText().toString());
            // Both sides are hundredths. With max_price 5000, "50.01" gives 5001 and the toast
            // says 不能大于50.0. With reserve_price 100, "0.99" gives 99 and is refused.
            if (price > area.max_price) {
                ToastUtil.show(area.area_name + "出价不能大于" + area.max_price * 1.0 / 100);
                return;
            } else if (price < area.reserve_price) {
                ToastUtil.show(area.area_name + "出价不能小于" + area.reserve_price * 1.0 / 100);
                return;
            }
            // An area id that appears in two rows keeps the later row's price, since put replaces
            // the earlier value.
            for (Integer areaId : area.area_id) {
                adPricings.put(String.valueOf(areaId), price);
            }
        }
        long dailyBudget = hundredths(budgetEdit.getText().toString());
        // The toast uses integer division: a minimum of 1050 shows as 10.
        if (dailyBudget < minDailyBudget) {
            ToastUtil.show("最少 " + minDailyBudget / 100 + " 田币");
            return;
        }
        // Custom prices carry no level.
        publishBatch(new AdvertApi.PublishBidAdV4Request(supplyIds, promotionLocationIds, 0, adPricings, dailyBudget));
    }

    /** "12.34" gives 1234; text that is no number gives 0. */
    private static long hundredths(String text) {
        try {
            // longValue drops anything below a hundredth: "1.239" gives 123.
            return new BigDecimal(text.trim()).multiply(new BigDecimal(100)).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 1234 gives "12.34", with a dot in any locale, so that hundredths reads it back. */
    private static String money(long hundredths) {
        // Dividing by 100.0 and formatting to two places shows 5 as "0.05" and 100 as "1.00".
        return String.format(Locale.US, "%.2f", hundredths / 100.0);
    }
}
