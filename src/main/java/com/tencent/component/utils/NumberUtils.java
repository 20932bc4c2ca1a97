/*
 * Parses a decimal int, returning the default for null, empty or unparsable text such as " 5",
 * "1a" or a value beyond the int range.
 */
package com.tencent.component.utils;

import android.text.TextUtils;

public final class NumberUtils {

    public static int parseIntOrDefault(String s, int defVal) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defVal;
    }
}
