/* Stand-in for the host's calendar: the month of the given date (default: this month) as rows of day cells; a tapped day is reported as a single pick. */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends LinearLayout {
    private CalendarCallback callback;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setCalendarData(new Date());
    }

    public void setCalendarData(Date date) {
        removeAllViews();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        TextView month = new TextView(getContext());
        month.setText(new SimpleDateFormat("yyyy-MM").format(date));
        month.setGravity(Gravity.CENTER);
        addView(month);
        day.set(Calendar.DAY_OF_MONTH, 1);
        int last = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int d = 1; d <= last; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            if (week == null || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                week = new LinearLayout(getContext());
                addView(week);
                for (int blank = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; d == 1 && blank > 0; blank--) week.addView(cell(""), weight());
            }
            final Date picked = day.getTime();
            TextView cell = cell(String.valueOf(d));
            cell.setOnClickListener(v -> {
                if (callback != null) callback.OnItemClickSingle(picked);
            });
            week.addView(cell, weight());
        }
        while (week.getChildCount() < 7) week.addView(cell(""), weight());
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        return cell;
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    public void setCalendarCallback(CalendarCallback callback) {
        this.callback = callback;
    }

    public interface CalendarCallback {
        void OnItemClickSingle(Date date);

        void OnItemClickZone(Date start, Date end);
    }
}
