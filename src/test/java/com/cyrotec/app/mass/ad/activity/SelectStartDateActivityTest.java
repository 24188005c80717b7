/*
 * Robolectric tests of SelectStartDateActivity. The default choice shows today or an earlier set
 * date, and the calendar appears only for a custom choice. Confirming returns the chosen day as
 * millis under select_date without sending any request.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.LegacyScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.find;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.sent;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.tap;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cyrotec.app.mass.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SelectStartDateActivityTest {
    /**
     * Same yyyy-MM-dd form as the dates the screen shows, in the default time zone.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    private static SelectStartDateActivity open(long defaultTime) {
        LegacyScreens.load(DATA);
        // A default time of 0 means none was set, so the default choice reads as today; any other
        // value reads as set.
        return LegacyScreens.open(SelectStartDateActivity.class, SelectStartDateActivity.getIntent2Me(0, defaultTime));
    }

    private String picked(SelectStartDateActivity screen) {
        return day.format(shadowOf(screen).getResultIntent().getLongExtra("select_date", 0));
    }

    @Test
    public void returnsTodayOrTheDayPickedInTheCalendar() {
        SelectStartDateActivity screen = open(0);
        String today = day.format(new Date());
        assertEquals("今天(" + today + ")", text(screen, R.id.rb_default_time));
        View calendar = screen.findViewById(R.id.cv_time_selector);
        assertEquals(View.GONE, calendar.getVisibility());

        tap(screen, R.id.rb_select_time);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        tap(find(calendar, "28"));
        // The first eight characters are the year, the month and both dashes, so this is the 28th
        // of the month the calendar shows.
        String the28th = today.substring(0, 8) + "28";
        assertEquals("自定义开始时间：" + the28th, text(screen, R.id.rb_select_time));
        tap(screen, R.id.tv_confirm);

        assertEquals(the28th, picked(screen));
        assertTrue(sent().isEmpty());
    }

    @Test
    public void aDateSetBeforeIsTheDefaultAndGoingBackToItDropsThePick() {
        Calendar set = Calendar.getInstance();
        // Forty days ahead, so the set date cannot be today; picking the 28th and going back to
        // the default must drop that pick.
        set.add(Calendar.DAY_OF_MONTH, 40);
        SelectStartDateActivity screen = open(set.getTimeInMillis());
        assertEquals("已设定(" + day.format(set.getTime()) + ")", text(screen, R.id.rb_default_time));

        tap(screen, R.id.rb_select_time);
        tap(find(screen.findViewById(R.id.cv_time_selector), "28"));
        tap(screen, R.id.rb_default_time);
        assertEquals(View.GONE, screen.findViewById(R.id.cv_time_selector).getVisibility());
        tap(screen, R.id.tv_confirm);

        assertEquals(day.format(set.getTime()), picked(screen));
    }
}
