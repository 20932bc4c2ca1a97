package com.tencent.oscar.base;

import com.tencent.oscar.R;

/**
 * The string resources the base utilities read (relative times).
 */
public final class StringRes {
    public static final int just_now = R.string.just_now;
    public static final int x_minutes_ago = R.string.x_minutes_ago;
    public static final int x_hours_ago = R.string.x_hours_ago;
    public static final int x_days_ago = R.string.x_days_ago;
    public static final int year = R.string.year;
    public static final int month = R.string.month;
    public static final int day = R.string.day;

    private StringRes() {
    }
}
