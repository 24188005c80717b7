/*
 * Shows the smart promotion step: it reads the supply ids and promotion location ids from the
 * launching intent, asks the server for recommended pricing levels, and lets the user pick a level
 * and publish. onCreate parses the extras and closes the screen when either id list ends up empty;
 * only then are views bound and the pricing request sent. The response fills the notice lines, the
 * agreement text and the level picker, and preselects the first highlighted level. Picking a level
 * updates selectedLevel and moves the triangle indicator; the confirm button sends the publish
 * request with that level.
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
import com.cyrotec.app.mass.ad.apiEntity.PricingLevelEntity;
import com.cyrotec.app.mass.ad.view.PromoteAutoPricingView;
import com.cyrotec.app.mass.ad.view.SmartPromotionView;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.HtmlLinkHandler;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;

@PageName("智能推广设置")
@PageID("page_publish_ad_smart_pricing")
public class PublishAdSmartPricingActivity extends PromotePublishFlowBaseActivity implements View.OnClickListener {


    SmartPromotionView smartPromotionView;
    PromoteAutoPricingView autoPricingView;
    Button confirmButton;
    private TextView customPriceView;
    CheckBox protocolCheckBox;
    /**
     * Recommended levels from the last successful response; a picker position p (1-based) maps to
     * pricingLevels.get(p - 1).
     */
    ArrayList<PricingLevelEntity> pricingLevels;
    /**
     * Holds the entity's own level value, not the picker position, and is what publishAd sends.
     */
    int selectedLevel;
    public static String supplyIdKey = "supply_id";
    private long supplyId = -1L;
    private ArrayList<Long> supplyIds;
    private ArrayList<Integer> promotionLocationIds;
    String productName;
    private LinearLayout noticeContainer;
    private View triangleView;
    /**
     * Half the width of one level slot in px, computed once the levels arrive and used by
     * moveTriangle.
     */
    float arrowSpacing;
    private ArrayList<String> noticeTexts;

    /**
     * The id travels as a string extra, so onCreate parses it with Long.parseLong.
     */
    public static Intent getIntent2Me(long supplyId) {
        Intent intent = newIntent(PublishAdSmartPricingActivity.class);
        intent.putExtra(supplyIdKey, supplyId + "");
        return intent;
    }

    /**
     * Both id arguments are expected to be JSON arrays, which onCreate parses with Gson into Long
     * and Integer lists.
     */
    public static Intent getIntent2Me(String supplyIds, String promotionLocationIds, String productName) {
        Intent intent = newIntent(PublishAdSmartPricingActivity.class);
        intent.putExtra("supply_ids", supplyIds);
        intent.putExtra("promotion_location_ids", promotionLocationIds);
        intent.putExtra("product_name", productName);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_ad_smart_pricing_layout);
        if (getIntent() != null) {
            try {
                // A missing extra gives a null list and malformed JSON is caught and logged, so
                // either case falls through to the single id check below.
                supplyIds = new Gson().fromJson(getIntent().getStringExtra("supply_ids"),
                        new TypeToken<ArrayList<Long>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            // Fall back to a single supply id when no id list was passed
            if (supplyIds == null || supplyIds.size() == 0) {
                String sStringExtra = getIntent().getStringExtra(supplyIdKey);
                try {
                    // A missing or non-numeric extra throws, which resets supplyId to -1 so no
                    // list is built.
                    supplyId = Long.parseLong(sStringExtra);
                } catch (Exception e) {
                    LocalLog.log(e);
                    supplyId = -1;
                }
                if (supplyId != -1) {
                    supplyIds = new ArrayList<>();
                    supplyIds.add(supplyId);
                }
            }
            if (supplyIds == null || supplyIds.size() == 0) {
                // With no supply id at all there is nothing to price, so the screen closes before
                // any view is touched.
                finish();
                return;
            }
            this.productName = getIntent().getStringExtra("product_name");
            promotionLocationIds = new Gson().fromJson(getIntent().getStringExtra("promotion_location_ids"),
                    new TypeToken<ArrayList<Integer>>() {
                    }.getType());
        }


        // This check also catches the case where getIntent() returned null, since the list is then
        // never filled.
        if (promotionLocationIds == null || promotionLocationIds.size() == 0) {
            ToastUtil.show("请选择推广位置");
            finish();
            return;
        }

        // Views must be bound before the request, because the response callback writes into them.
        setupViews();
        requestSmartPricingInfo();
    }

    private void setupViews() {
        TextView titleTextView = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        titleTextView.setText("想要什么效果？");
        tvSubTitle.setText("您要推广的品类是：" + productName + "(共" + supplyIds.size() + "个供应）");

        customPriceView = findViewById(R.id.tv_custom_price);
        customPriceView.setOnClickListener(PublishAdSmartPricingActivity.this);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        confirmButton = findViewById(R.id.bt_confirm_publish);
        confirmButton.setOnClickListener(PublishAdSmartPricingActivity.this);
        noticeContainer = findViewById(R.id.ll_ad_smart);
        smartPromotionView = findViewById(R.id.spv);
        autoPricingView = findViewById(R.id.pv_smart);
        triangleView = findViewById(R.id.view_triangle);

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The confirm button's enabled state follows the agreement checkbox on every
                // toggle.
                confirmButton.setEnabled(isChecked);
            }
        });
        ((ProgressBar) findViewById(R.id.progress_bar)).setProgress(4);
        ((ProgressBar) findViewById(R.id.progress_bar)).setMax(4);
    }

    @Override
    public void onClick(View v) {
        LocalLog.log(v);
        switch (v.getId()) {
            case R.id.bt_confirm_publish:
                StatServiceUtil.trackEvent("promote_smart_pricing", "function", "confirm_smart_pricing");
                publishAd();
                break;
            case R.id.tv_custom_price:
                StatServiceUtil.trackEvent("promote_smart_pricing", "function", "change_custom_pricing");
                // The raw JSON extras are passed on unchanged, with 0 as the second argument, and
                // this screen stays open.
                startActivity(NewMemberCustomPricingActivity.getIntent2Me(getIntent().getStringExtra("supply_ids"), 0L, getIntent().getStringExtra("promotion_location_ids"), productName));
                break;
            default:
                break;
        }

    }

    private void requestSmartPricingInfo() {
        showProgressDialog();
        // Only the first supply id is sent, together with all location ids and the supply count.
        apiFetcher.fetch(new AdvertApi.SmartPricingInfoRequest(supplyIds.get(0), promotionLocationIds, supplyIds.size()), new APICallback<AdvertApi.SmartPricingInfoResponse>() {
            @Override
            public void onResponse(IAPIRequest request, final AdvertApi.SmartPricingInfoResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    if (response != null) {
                        if (response.notice != null) {

                            initNoticeView(response.notice);
                        }

                        if (!TextUtils.isEmpty(response.protocol)) {
                            HtmlLinkHandler.fillHtmlLinkTextView(PublishAdSmartPricingActivity.this, protocolCheckBox, Html.fromHtml(response.protocol));
                        }
                        if (response.recommend != null) {
                            pricingLevels = response.recommend;
                            // Each level gets a slot 2 * arrowSpacing wide across the width left
                            // after two px_48 margins. For example, 984 px of usable width and 4
                            // levels give 123 px, and 272 px with 3 levels 45.33 px. An empty list
                            // gives no level to point at, so the spacing goes unused.
                            arrowSpacing = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_48) * 2) / (pricingLevels.size() * 2f);
                            autoPricingView.setOnCheckedChangeListener(new PromoteAutoPricingView.CallBack() {
                                @Override
                                public void onItemChecked(int level) {
                                    if (level - 1 < 0 || level > pricingLevels.size()) {
                                        return;
                                    }
                                    // Levels arrive 1-based: with 3 levels, 1 to 3 are accepted,
                                    // and 0 or 4 are ignored by the guard above.
                                    StatServiceUtil.trackEvent(new String[]{"promote_smart_pricing", "function", "check_level", "select", pricingLevels.get(level - 1).name});
                                    selectedLevel = pricingLevels.get(level - 1).level;
                                    moveTriangle(level);
                                    smartPromotionView.setPricingLevelEntity(response.recommend_title, pricingLevels.get(level - 1));

                                }
                            });
                            // Preselect the highlighted pricing level
                            for (int i = 0; i < pricingLevels.size(); i++) {
                                if (pricingLevels.get(i).highlight == 1) {
                                    StatServiceUtil.trackEvent(new String[]{"promote_smart_pricing", "function", "check_level", "select", pricingLevels.get(i).name});
                                    selectedLevel = pricingLevels.get(i).level;
                                    // The picker is given the entity's level value as its checked
                                    // item, while moveTriangle gets the 1-based position i + 1.
                                    autoPricingView.setData(pricingLevels, pricingLevels.get(i).level);
                                    smartPromotionView.setPricingLevelEntity(response.recommend_title, pricingLevels.get(i));
                                    moveTriangle(i + 1);
                                    break;
                                }
                            }
                        }

                    }

                    // The button is enabled on any non-error response, even with the agreement
                    // unchecked; publishAd checks the checkbox again before sending.
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Header[] headers) {
                super.onFailure(errorCode, message, headers);
                // Only the dialog is dismissed here; the confirm button keeps its current state.
                dismissProgressDialog();
            }
        });
    }

    public void initNoticeView(ArrayList<String> notice) {
        if (notice == null || notice.size() == 0) {
            return;
        }
        TextView textView;
        // One single-line TextView per notice, each with a dot icon, grey text and bottom padding,
        // added in list order.
        for (int i = 0; i < notice.size(); i++) {
            textView = new TextView(this);
            textView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_8));
            textView.setSingleLine();
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dot), null, null, null);
            textView.setTextColor(getResources().getColor(R.color.color_999999));
            textView.setTextSize(DisplayUtil.getTextSizeFromDimen(R.dimen.px_28));
            textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_16));
            textView.setText(Html.fromHtml(notice.get(i)));
            // The last notice line links to custom pricing
            if (i == notice.size() - 1) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalLog.log(v);
                        StatServiceUtil.trackEvent("promote_smart_pricing", "function", "change_custom_pricing");
                        // Unlike the custom price button in onClick, this path closes the current
                        // screen before opening custom pricing.
                        PublishAdSmartPricingActivity.this.finish();
                        startActivity(NewMemberCustomPricingActivity.getIntent2Me(getIntent().getStringExtra("supply_ids"), 0L, getIntent().getStringExtra("promotion_location_ids"), productName));

                    }
                });
            }
            noticeContainer.addView(textView);

        }
    }

    private void publishAd() {
        // This check is needed because the response handler can enable the button while the box is
        // unchecked.
        if (!protocolCheckBox.isChecked()) {
            ToastUtil.showInCenter("请先阅读并同意《精准推广线上服务协议》");
            return;
        }
        // All supply ids and location ids go in one batch request, handled by the base class
        // publishBatch.
        publishBatch(new AdvertApi.PublishBidAdV4Request(supplyIds, promotionLocationIds, selectedLevel));
    }

    // Moves the indicator under the selected level (levels start at 1)
    private void moveTriangle(int selectedLevel) {
        triangleView.setVisibility(View.VISIBLE);
        triangleView.setX(getResources().getDimensionPixelSize(R.dimen.px_23) + arrowSpacing * (selectedLevel * 2 - 1));
    }
}
