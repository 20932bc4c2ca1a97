/*
 * Formats a count for display. Counts below 10000 appear as plain digits; larger counts are shown
 * in units of 10000 with the num_wan suffix, and from 100000000 up in units of 100000000 with the
 * num_yi suffix.
 */
package com.tencent.oscar.utils;

import android.content.Context;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;

public class NumberFormatter {
    public static String formatCount(long count) {
        String prefix;
        String formattedNum;
        Context context = LifePlayApplication.get().getApplicationContext();
        String wan = context.getString(R.string.num_wan);
        String yi = context.getString(R.string.num_yi);
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Below 10,000,000 the quotient keeps one decimal, cut rather than rounded: 12345 gives
        // "1.2345", trimmed to "1.2". The yi branch cuts the same way. From 10,000,000 to below
        // 100,000,000, integer division drops the decimals, so 12,345,678 gives 1234.
        if (count < 10000000) {
            formattedNum = String.valueOf(((double) count) / 10000.0d);
            prefix = formattedNum.substring(0, formattedNum.indexOf(".") + 2);
            return prefix + wan;
        } else if (count < 100000000) {
            return String.valueOf(count / 10000) + wan;
        } else {
            formattedNum = String.valueOf(((double) count) / 1.0E8d);
            prefix = formattedNum.substring(0, formattedNum.indexOf(".") + 2);
            return prefix + yi;
        }
    }
}
