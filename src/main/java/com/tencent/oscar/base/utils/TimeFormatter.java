/*
 * Turns a timestamp in milliseconds into a label built from app string resources. It picks by
 * elapsed whole seconds between just now, minutes, hours and days, and falls back to a calendar
 * date for gaps of 30 days or more. The four SimpleDateFormat fields are shared static patterns
 * for formatting absolute dates.
 */
package com.tencent.oscar.base.utils;

import com.tencent.oscar.base.StringRes;
import com.tencent.oscar.base.app.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    public static final java.text.SimpleDateFormat fullDateTimeFormat  = new java.text.SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public static final java.text.SimpleDateFormat shortDateTimeFormat = new java.text.SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    public static final java.text.SimpleDateFormat compactDateTimeFormat = new java.text.SimpleDateFormat(
            "yyyyMMddHHmm");
    public static final java.text.SimpleDateFormat exifDateTimeFormat = new java.text.SimpleDateFormat(
            "yyyy:MM:dd HH:mm:ss");

    public static String formatRelativeTime(long time) {
        long cur_time = System.currentTimeMillis();

        //default to just now
        String relative_time = App.get().getApplicationContext().getString(StringRes.just_now);
        String x_minutes_ago = App.get().getApplicationContext().getString(StringRes.x_minutes_ago);
        String x_hours_ago = App.get().getApplicationContext().getString(StringRes.x_hours_ago);
        String x_days_ago = App.get().getApplicationContext().getString(StringRes.x_days_ago);
        String year = App.get().getApplicationContext().getString(StringRes.year);
        String month = App.get().getApplicationContext().getString(StringRes.month);
        String day = App.get().getApplicationContext().getString(StringRes.day);

        // Integer division truncates each unit: 119 seconds gives 1 minute, and 10,800 seconds
        // gives 3 hours.
        long delta_second = (cur_time - time) / 1000;
        if (delta_second >= 60) {

            // The bounds are 3,600, 86,400 and 2,592,000 seconds; a gap of exactly 30 days falls
            // through to the date form.
            if (delta_second < 60 * 60) {
                //N分钟前
                relative_time = String.format(x_minutes_ago, delta_second / 60);
            } else if (delta_second < 60 * 60 * 24) {
                //N小时前
                relative_time = String.format(x_hours_ago, delta_second / 60 / 60);
            } else if (delta_second < 60 * 60 * 24 * 30) {
                //N天前，不超过1个月
                relative_time = String.format(x_days_ago, delta_second / 60 / 60 / 24);
            } else {
                //M月D日，放到N天前的逻辑后面
                Calendar curCalendar = Calendar.getInstance();
                curCalendar.setTime(new Date(cur_time));
                int curYear = curCalendar.get(Calendar.YEAR);

                // Both years come from calendars in the default time zone, so the same-year test
                // follows local time.
                Calendar deltaCalendar = Calendar.getInstance();
                deltaCalendar.setTime(new Date(time));
                int deltaYear = deltaCalendar.get(Calendar.YEAR);
                if (curYear == deltaYear) {
                    //M月D日
                    int month_index = deltaCalendar.get(Calendar.MONTH);
                    int day_index = deltaCalendar.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH is zero-based, hence the +1: a timestamp in March gives 3
                    // followed by the month suffix, then the day and the day suffix.
                    relative_time = (month_index + 1) + month + day_index + day;
                } else {
                    // Y年M月D日
                    int month_index = deltaCalendar.get(Calendar.MONTH);
                    int day_index = deltaCalendar.get(Calendar.DAY_OF_MONTH);
                    relative_time = deltaYear + year + (month_index + 1) + month + day_index + day;
                }
            }
        }

        return relative_time;
    }
}
