/*
 * Formats a count with a suffix: below 10000 it is shown as is, otherwise in units of 万 to one
 * decimal, so 12345 gives "1.2万" plus the title.
 */
package com.tencent.oscar.common;

public class NumberFormatUtil {
    public static String formatCount(int count, String title) {
        if (count < 10000) {
            return String.format("%d%s", new Object[]{Integer.valueOf(count), title});
        }
        return String.format("%.1f万%s", new Object[]{Float.valueOf(((float) count) / 10000.0f), title});
    }
}
