/*
 * Provides the list item that shows the ad start date, sized to the full screen width. It formats
 * ad_start_time, given in seconds, as a yyyy-MM-dd day, adds a today marker when the day is today,
 * and wires two tap targets. A tap on the content area posts "go_select_date" with the raw seconds
 * value, and a tap on the help icon opens help_url through PluginWorkHelper. The caller sets the
 * public fields before binding.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.RxEvents;

import java.text.SimpleDateFormat;

/**
 * 时间
 */
public class TimeZoneViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Seconds since the epoch. A value of 0 leaves the date text as the layout or an earlier bind
     * set it.
     */
    public long ad_start_time;
    /**
     * Shows the divider line only when true; the description stays hidden in both cases.
     */
    public boolean is_first=false;

    /**
     * Uses the device's default time zone and locale, and is shared by onConfigView and isToday.
     * SimpleDateFormat is not thread-safe, so keep both calls on one thread.
     */
    SimpleDateFormat date_format_first = new SimpleDateFormat("yyyy-MM-dd");

    public String help_url;

    @Override
    public View onCreateView(Context context) {
        View timeZoneView = View.inflate(context, R.layout.view_item_time_zone, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        timeZoneView.setLayoutParams(layoutParams);
        return timeZoneView;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_day = ViewHolderUtil.get(view, R.id.tv_date);
        View view_line = ViewHolderUtil.get(view, R.id.view_line);
        TextView tv_desc = ViewHolderUtil.get(view, R.id.tv_desc);
        if (is_first) {
            view_line.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);
        }

        if (ad_start_time != 0) {
            // The value is converted to milliseconds first; for example, 86400 becomes 86400000
            // ms, one day after the epoch.
            if (isToday(ad_start_time * 1000)) {
                // On today's date the text is the day followed by 起(今天); on any other day it is
                // the day followed by 起 alone.
                tv_day.setText(date_format_first.format(ad_start_time * 1000) + "起(今天)");
            } else {
                tv_day.setText(date_format_first.format(ad_start_time * 1000) + "起");
            }
        }

        // New listeners are created on every bind, so a recycled view always points at the item
        // bound last.
        ViewHolderUtil.get(view, R.id.ll_content_view).setOnClickListener(TimeZoneContentClickListener.create(this));
        ViewHolderUtil.get(view, R.id.iv_help).setOnClickListener(TimeZoneHelpClickListener.create(this));

    }


    static void postGoSelectDate(TimeZoneViewItem me, View view) {
        // Posts the seconds value unchanged, not the millisecond value used for display.
        RxEvents.getInstance().post("go_select_date", me.ad_start_time);

    }

    static void openHelp(TimeZoneViewItem me, View view) {
        PluginWorkHelper.jump(me.help_url);
    }

    /**
     * Takes milliseconds. It compares calendar days by formatting both times with the same
     * pattern, so any two moments on the same local day match. A value of 0 returns false.
     */
    private boolean isToday(long time) {
        if (time == 0) {

            return false;
        }
        return date_format_first.format(time).equals(date_format_first.format(System.currentTimeMillis()));
    }

}
