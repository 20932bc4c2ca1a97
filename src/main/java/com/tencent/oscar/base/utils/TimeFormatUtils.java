package com.tencent.oscar.base.utils;

/**
 * Post times as the feed shows them: "just now", "x minutes ago" ... from TimeFormatter.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    public static String format(long timeMillis) {
        return TimeFormatter.formatRelativeTime(timeMillis);
    }
}
