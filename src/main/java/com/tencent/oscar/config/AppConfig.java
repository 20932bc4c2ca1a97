package com.tencent.oscar.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.google.gson.reflect.TypeToken;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's configuration: the sections the server pushes through WNS (onConfigUpdate, saved so
 * that they outlive a restart), the version strings the client reports, and a few device flags of
 * the camera code.
 */
public final class AppConfig {

    private static final String TAG = "AppConfig";

    private static final String PREFS_NAME = "remote_config";
    private static final String PREFS_KEY = "sections";

    /**
     * The platform frame callback is available, so the camera detaches it on close unless the
     * device config keeps it. The camera code reads this flag under both names.
     */
    public static final boolean supportsFrameCallback = true;
    public static final boolean DEBUG = supportsFrameCallback;

    private static final Map<String, Map<String, Object>> sections = new HashMap<>();
    private static boolean loaded;

    private AppConfig() {
    }

    /**
     * Replaces the stored sections with the pushed ones (a null map clears them) and saves them.
     */
    public static void updateConfig(Map<String, Map<String, Object>> map) {
        synchronized (sections) {
            loaded = true;
            sections.clear();
            if (map != null) {
                for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        sections.put(entry.getKey(), new HashMap<>(entry.getValue()));
                    }
                }
            }
            save();
        }
        Logger.info(TAG, "config updated, sections: " + sections.keySet());
    }

    /**
     * The value as text, or null when the section or key is missing.
     */
    public static String getString(String section, String key) {
        Object value = getValue(section, key);
        if (value == null) {
            return null;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            // Saved numbers come back from JSON as doubles: 500.0 reads as "500".
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    public static String getStringOrDefault(String section, String key, String defaultValue) {
        String value = getString(section, key);
        return value == null || value.length() == 0 ? defaultValue : value;
    }

    /**
     * The value as an int; defaultValue when it is missing or not a number.
     */
    public static int getInt(String section, String key, int defaultValue) {
        Object value = getValue(section, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return (int) Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                Logger.w(TAG, section + "." + key + " is not a number: " + value);
            }
        }
        return defaultValue;
    }

    private static Object getValue(String section, String key) {
        synchronized (sections) {
            load();
            Map<String, Object> values = sections.get(section);
            return values == null ? null : values.get(key);
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void load() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        loaded = true;
        Map<String, Map<String, Object>> saved = JsonUtils.fromJson(prefs.getString(PREFS_KEY, null),
                new TypeToken<HashMap<String, HashMap<String, Object>>>() {
                }.getType());
        if (saved != null) {
            sections.putAll(saved);
        }
    }

    private static void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(PREFS_KEY, JsonUtils.toJson(sections)).apply();
        }
    }

    public static boolean isDebuggable() {
        Context context = AppContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode() {
        Context context = AppContext.getContext();
        return context == null ? 0 : Math.max(DeviceUtils.getVersionCode(context), 0);
    }

    public static String getVersionName() {
        Context context = AppContext.getContext();
        String name = context == null ? null : DeviceUtils.getVersionName(context);
        return name == null ? "1.0.0" : name;
    }

    /**
     * The last part of the version name as a number: "1.2.35" gives 35.
     */
    public static int getVersionMinor() {
        String name = getVersionName();
        try {
            return Integer.parseInt(name.substring(name.lastIndexOf('.') + 1).replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The version as the client reports it to the server, e.g. "1.2.35".
     */
    public static String getAppTag() {
        return getVersionName();
    }

    /**
     * The client's user agent line: platform, version name and code, e.g. "V1_AND_OSCAR_1.2.35_102".
     */
    public static String getVersionTag() {
        return "V1_AND_OSCAR_" + getVersionName() + "_" + getVersionCode();
    }

    /**
     * Whether the camera keeps its preview running while parameters are reapplied; the server
     * can turn it on for devices where a restart is slow.
     */
    public static boolean shouldKeepPreview() {
        return getInt("OscarCameraConfig", "KeepPreview", 0) == 1;
    }

    public static boolean skipStopPreview() {
        return shouldKeepPreview();
    }
}
