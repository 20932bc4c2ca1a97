package com.tencent.oscar.base.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Named values that filters publish for the camera's debug overlay ("beauty filter", "current
 * filter", "view filter"). An unset name reads as "".
 */
public final class FilterDebugUtils {

    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<>();

    private FilterDebugUtils() {
    }

    public static void setValue(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static String getValue(String key) {
        String value = key == null ? null : VALUES.get(key);
        return value == null ? "" : value;
    }

    public static String getDebugValue(String key) {
        return getValue(key);
    }
}
