package com.tencent.xffects.utils;

public class StringUtils {

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
