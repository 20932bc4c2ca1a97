package com.tencent.component.utils;

public final class StringUtils {

    // Only the first string2.length() characters of string1 are compared.
    public static boolean startsWithIgnoreCase(String string1, String string2) {
        // The same reference, including both null, is equal; one null is not. If string2 is longer
        // than string1 the result is false. Example: ("Hello", "he") is true.
        if (string1 == string2) {
            return true;
        } else if (string1 == null || string2 == null) {
            return false;
        } else {
            return string1.regionMatches(true, 0, string2, 0, string2.length());
        }
    }

    /**
     * Null-safe: a null string or prefix gives false.
     */
    public static boolean startsWith(String string, String prefix) {
        return string != null && prefix != null && string.startsWith(prefix);
    }
}
