/*
 * Lets the user type a daily budget for a bid promotion and hands it back as the activity result.
 * onCreate turns the four string extras into longs, and onResume loads the server's note and
 * default budget. The confirm tap runs validateBudget and then submitBudget. dailyBudget links
 * these steps: it starts as the passed value and is replaced by validateBudget, so the value sent
 * and returned is always the one just validated.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

import java.math.BigDecimal;

/**
 * 设置每日预算. The budget is held in hundredths of a 田币 and typed in whole 田币. A new promotion
 * (adId 0) gets it back at once; an existing one sends it with update_ad_item (type 3) first.
 */
@PageID(value = "page_bid_ad_budget")
@PageName(value = "每日预算")
public class BidAdBudgetActivity extends AdvertActivity implements View.OnClickListener {
    /**
     * Result extra: the daily budget as a long. The same key carries the budget already set, as a
     * string, into the screen.
     */
    public static final String EXTRA_DAILY_BUDGET = "daily_budget";
    /**
     * Extra keys read by parseExtra and written by getIntent2Me; both sides must use the same
     * strings.
     */
    public static String adIdKey = "ad_id", supplyIdKey = "supply_id", adPricingKey = "ad_pricing";
    private static final int UPDATE_TYPE_BUDGET = 3;

    private long adId; //0:新增 >0:修改
    private long supplyId;
    /**
     * The click bid, on the same scale as the budget: a day's budget must pay for one click.
     */
    private long pricing;
    /**
     * Hundredths; -1 when no budget was passed. Zero or less counts as not set, which lets the
     * server default fill the field.
     */
    private long dailyBudget;
    private EditText budgetInput;
    private TextView budgetHintView;
    private TextView budgetDescView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_ad_budget);
        // Each value is -1 when its extra is missing or is not a number, as in the sibling screens.
        adId = parseExtra(adIdKey);
        supplyId = parseExtra(supplyIdKey);
        pricing = parseExtra(adPricingKey);
        dailyBudget = parseExtra(EXTRA_DAILY_BUDGET);
        if (adId == -1) {
            finish();
        }
        setupViews();
    }

    private long parseExtra(String key) {
        try {
            // getStringExtra gives null for a missing key and Long.parseLong then throws, so that
            // case lands in the catch too; text such as "12.5" also fails and gives -1.
            return Long.parseLong(getIntent().getStringExtra(key));
        } catch (Exception e) {
            LocalLog.log(e);
            return -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a phone number the default is not fetched on this resume; only a resume that
        // finds one fetches it.
        if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManager.getInstance().requestPhoneNumber("", this, false);
        } else {
            requestDefaultBudget();
        }
    }

    private void setupViews() {
        setTitleText("每日预算");
        budgetInput = findViewById(R.id.et_budget);
        budgetHintView = findViewById(R.id.tv_budget_hint);
        budgetDescView = findViewById(R.id.tv_budget_desc);
        findViewById(R.id.bt_confirm_budget).setOnClickListener(this);
        if (dailyBudget > 0) {
            // Integer division drops the fraction: 12345 shows as "123".
            budgetInput.setText(String.valueOf(dailyBudget / 100));
        }
    }

    /**
     * Shows the server's note, and its default budget when none was set yet.
     */
    private void requestDefaultBudget() {
        showProgressDialog();
        apiFetcher.fetch(new AdvertApi.ReadDefaultBudgetRequest(), new APICallback() {
            @Override
            public void onFailure(int statusCode, String errorInfo, Header[] header) {
                super.onFailure(statusCode, errorInfo, header);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                dismissProgressDialog();
                if (iapiResponse.isStatusError()) {
                    return;
                }
                AdvertApi.ReadDefaultBudgetResponse response = (AdvertApi.ReadDefaultBudgetResponse) iapiResponse;
                // The default fills the field only when no budget was passed, so a passed budget
                // is never replaced by it.
                if (dailyBudget <= 0 && response.default_budget > 0) {
                    budgetInput.setText(String.valueOf(response.default_budget / 100));
                }
                if (!TextUtils.isEmpty(response.desc_text)) {
                    budgetDescView.setText(response.desc_text);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        LocalLog.log(v);
        if (v.getId() == R.id.bt_confirm_budget) {
            hideImm();
            if (validateBudget()) {
                submitBudget();
            }
        }
    }

    /**
     * Stores the typed budget in dailyBudget; it must be set and pay for at least one click.
     */
    private boolean validateBudget() {
        String budgetStr = budgetInput.getText().toString().trim();
        // Typed whole 田币 become hundredths and longValue truncates, so "50" gives 5000 and
        // "12.345" gives 1234. Empty text gives 0, which the next check rejects.
        dailyBudget = TextUtils.isEmpty(budgetStr) ? 0 : new BigDecimal(budgetStr).multiply(new BigDecimal(100)).longValue();
        if (dailyBudget <= 0) {
            budgetHintView.setVisibility(View.VISIBLE);
            budgetHintView.setText("每日预算不能为空！");
            return false;
        }
        // Both sides are in hundredths. With pricing 3000, a typed "20" (2000) fails and the hint
        // reads 30.0田币, while "30" passes.
        if (dailyBudget < pricing) {
            budgetHintView.setVisibility(View.VISIBLE);
            budgetHintView.setText("每日预算不得低于单次出价" + pricing * 1.0 / 100 + "田币");
            return false;
        }
        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift as the
        // hint comes and goes.
        budgetHintView.setVisibility(View.INVISIBLE);
        return true;
    }

    private void submitBudget() {
        if (adId == 0) {
            returnBudget();
            return;
        }
        showProgressDialog();
        // The budget goes in as the value for update type 3; supply_id is set on the request after
        // it is built.
        AdvertApi.UpdateAdItemRequest request = new AdvertApi.UpdateAdItemRequest(adId, dailyBudget, UPDATE_TYPE_BUDGET, 0);
        request.supply_id = supplyId;
        apiFetcher.fetch(request, new APICallback() {
            @Override
            public void onFailure(int statusCode, String errorInfo, Header[] header) {
                super.onFailure(statusCode, errorInfo, header);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                dismissProgressDialog();
                // On a status error the screen stays open with the typed budget.
                if (!iapiResponse.isStatusError()) {
                    returnBudget();
                }
            }
        });
    }

    private void returnBudget() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DAILY_BUDGET, dailyBudget);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Every value is passed as a string, as the sibling screens do; the budget goes in under the key
     * of its result.
     */
    public static Intent getIntent2Me(long adId, long dailyBudget, long supplyId, long pricing) {
        Intent intent = newIntent(BidAdBudgetActivity.class);
        intent.putExtra(adIdKey, adId + "");
        intent.putExtra(EXTRA_DAILY_BUDGET, dailyBudget + "");
        intent.putExtra(supplyIdKey, supplyId + "");
        intent.putExtra(adPricingKey, pricing + "");
        return intent;
    }
}
