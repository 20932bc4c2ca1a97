package com.tencent.wns.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;

/**
 * WNS settings kept in the shared preferences file "wns_option" (the debug server address
 * DEBUG_IP / DEBUG_IP_PORT, the anonymous id, saved OAuth clients, counters). The put methods
 * return the shared editor, so a caller ends with commit() or apply().
 */
public final class Option {
    public static final String NAME = "wns_option";

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private Option() {
    }

    public static synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = Global.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private static synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static SharedPreferences.Editor putInt(String key, int value) {
        return edit().putInt(key, value);
    }

    public static SharedPreferences.Editor putLong(String key, long value) {
        return edit().putLong(key, value);
    }

    public static SharedPreferences.Editor putString(String key, String value) {
        return edit().putString(key, value);
    }

    public static SharedPreferences.Editor putBoolean(String key, boolean value) {
        return edit().putBoolean(key, value);
    }

    public static SharedPreferences.Editor remove(String key) {
        return edit().remove(key);
    }

    public static boolean commit() {
        return edit().commit();
    }

    public static void apply() {
        edit().apply();
    }
}
