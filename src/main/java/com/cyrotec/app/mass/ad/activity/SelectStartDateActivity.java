/*
 * Lets the user choose an ad's start date, either a default (the time passed in, or today) or a
 * day picked on a CalendarView, kept in selectedDate as epoch milliseconds. The ad id and default
 * time arrive as string extras written by getIntent2Me; an unusable ad id closes the page.
 * Confirming with ad id 0 returns the date to the caller at once. Any other id first sends the
 * date to the server as an UpdateAdItemRequest and returns it only on success. An "open_ad" bus
 * event changes the ad's status through BidAdvertUtil and closes the page on success.
 */
package com.cyrotec.app.mass.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.view.CalendarView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 选择广告的开始时间
 */
@PageID(value = "page_select_start_date")
@PageName(value = "选择开始时间")
public class SelectStartDateActivity extends AdvertActivity {
    RadioButton defaultTimeButton, selectTimeButton;
    private RadioGroup timeSelectGroup;
    private TextView confirmView;
    CalendarView calendarView;
    /**
     * Both hold epoch milliseconds; a defaultTime of 0 after parsing means no default was given,
     * and onCreate then replaces it with the current time.
     */
    long defaultTime, selectedDate;
    public final static String selectStartDateKey = "select_start_date", defaultTimeKey = "default_time", selectDateKey = "select_date";
    public static String adIdKey = "ad_id";
    /**
     * dateFormat builds the labels; compactDateFormat produces the eight-digit day sent to the
     * server. Both use the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"), compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    long adId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_start_date);
        setTitleText("推广开始时间");

        defaultTime = 0;
        if (getIntent() != null && getIntent().hasExtra(defaultTimeKey)) {
            String temp = getIntent().getStringExtra(defaultTimeKey);
            try {
                // A failed parse leaves defaultTime at 0, so the page falls back to today.
                defaultTime = Long.valueOf(Long.parseLong(temp));
            } catch (Exception e) {
                LocalLog.log(e);
            }

        }

        // -1 marks a missing or unparsable id; 0 is kept and means no server update on confirm.
        adId = -1;
        if (getIntent() != null && getIntent().hasExtra(adIdKey)) {
            String temp = getIntent().getStringExtra(adIdKey);
            try {
                adId = Long.parseLong(temp);
            } catch (Exception e) {
                LocalLog.log(e);
            }

        }
        if (adId == -1) {
            // finish() does not return from onCreate, so the views below are still set up on a
            // page that is closing.
            finish();
        }

        defaultTimeButton = (RadioButton) findViewById(R.id.rb_default_time);
        selectTimeButton = (RadioButton) findViewById(R.id.rb_select_time);
        timeSelectGroup = (RadioGroup) findViewById(R.id.rg_time_select);
        calendarView = (CalendarView) findViewById(R.id.cv_time_selector);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        // The label texts are resource strings combined with String.format and rendered as HTML;
        // defaultLabelText is fixed here and reused by the radio listener.
        final String defaultLabelFormat = getResources().getString(R.string.ad_start_default),
                defaultLabelText,
                selectLabelFormat = getResources().getString(R.string.ad_start_default_gray),
                selectLabelText = getResources().getString(R.string.ad_start_select),
                selectedLabelFormat = getResources().getString(R.string.ad_start_select_selected);

        // With no default given, the label shows today's date; otherwise it marks the passed date
        // as already set.
        if (defaultTime == 0) {
            defaultTime = System.currentTimeMillis();
            defaultLabelText = "今天(" + dateFormat.format(defaultTime) + ")";
        } else {
            defaultLabelText = "已设定(" + dateFormat.format(defaultTime) + ")";
        }
        defaultTimeButton.setText(Html.fromHtml(String.format(defaultLabelFormat, defaultLabelText)));
        selectTimeButton.setText("自定义开始时间");
        // selectedDate starts at the default, so confirming without touching anything submits the
        // default day.
        selectedDate = defaultTime;

        calendarView.setVisibility(View.GONE);
        // The calendar always opens on the current date, even when defaultTime is some other day.
        calendarView.setCalendarData(new Date());

        StatServiceUtil.trackEvent("select_start_date", "select", "default_time");
        timeSelectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_default_time:
                        defaultTimeButton.setText(Html.fromHtml(String.format(defaultLabelFormat, defaultLabelText)));
                        selectTimeButton.setText("自定义开始时间");
                        calendarView.setVisibility(View.GONE);
                        // Going back to the default option restores selectedDate to the default,
                        // while the calendar keeps any day picked earlier.
                        selectedDate = defaultTime;
                        StatServiceUtil.trackEvent("select_start_date", "select", "default_time");
                        //不更改日历控件
                        break;
                    // Choosing the custom option does not change selectedDate; until a day is
                    // tapped, confirm still uses the default.
                    case R.id.rb_select_time:
                        defaultTimeButton.setText(Html.fromHtml(String.format(selectLabelFormat, defaultLabelText)));
                        selectTimeButton.setText(Html.fromHtml(selectLabelText));
                        StatServiceUtil.trackEvent("select_start_date", "select", "date_selector");
                        calendarView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        calendarView.setCalendarCallback(new CalendarView.CalendarCallback() {
            @Override
            public void OnItemClickSingle(Date d) {
                // A tapped day replaces selectedDate and is shown in the custom label.
                selectedDate = d.getTime();
                String dateString = dateFormat.format(selectedDate);
                selectTimeButton.setText(Html.fromHtml(String.format(selectedLabelFormat, dateString)));
            }

            @Override
            public void OnItemClickZone(Date startTime, Date endTime) {
                //不赋值
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                // Id 0 returns the chosen date straight to the caller without a server call; any
                // other id goes through submitStartDate.
                if (adId == 0) {
                    Intent data = new Intent();
                    data.putExtra(selectDateKey, selectedDate);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    submitStartDate();
                }
                StatServiceUtil.trackEvent("select_start_date", "function", "confirm");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManager.getInstance().requestPhoneNumber("", this, false);
        }
    }

    public static Intent getIntent2Me(long adId, long defaultTime) {
        Intent intent = newIntent(SelectStartDateActivity.class);
        intent.putExtra(adIdKey, "" + adId);
        intent.putExtra(defaultTimeKey, "" + defaultTime);
        return intent;
    }

    private boolean isToday(long t) {
        if (t == 0) return false;
        return dateFormat.format(t).equals(dateFormat.format(System.currentTimeMillis()));
    }

    final void submitStartDate() {
        showProgressDialog();
        AdvertApi.UpdateAdItemRequest request = new AdvertApi.UpdateAdItemRequest();
        request.ad_id = adId;
        // The day is formatted as yyyyMMdd and parsed as an eight-digit int, so the time of day is
        // dropped.
        request.ad_start_date = Integer.parseInt(compactDateFormat.format(selectedDate));
        request.type = 4;
        apiFetcher.fetch(request, new APICallback() {
            @Override
            public void onFailure(int i, String s, Header[] headers) {
                // On failure only the dialog is dismissed; the page stays open and confirm can be
                // tapped again.
                super.onFailure(i, s, headers);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(IAPIRequest e, IAPIResponse response) {
                dismissProgressDialog();
                // On success the caller receives the same extra as on the id-0 path.
                if (!response.isStatusError()) {
                    Intent data = new Intent();
                    data.putExtra(selectDateKey, selectedDate);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatServiceUtil.trackEvent("select_start_date", "function", "cancel");
    }

    /**
     * 监听启动推广事件
     */
    @Receive(tag = "open_ad", thread = 1)
    protected void onStartAd(Map event) {
        // Ids of -1 and 0 skip the status change, so the event does nothing here.
        if (adId > 0) {
            BidAdvertUtil.changeAdvertStatus(1, adId, new BidAdvertUtil.CallBack() {
                @Override
                public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse response) {
                    // The page closes only when a response comes back without a status error.
                    if (response != null && !response.isStatusError()) {
                        finish();
                    }
                }
            });
        }
    }
}
