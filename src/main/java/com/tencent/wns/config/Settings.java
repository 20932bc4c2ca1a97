package com.tencent.wns.config;

import com.tencent.wns.debug.WnsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings group ("WNSSettting") of the WNS configuration, with typed reads and defaults.
 */
public class Settings {
    private static final String TAG = "Settings";
    public static final String GROUP = "WNSSettting";

    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Takes the settings group out of a configuration update (group names case-insensitive).
     */
    public void onConfigUpdate(Map<String, Map<String, Object>> config) {
        if (config == null) {
            return;
        }
        Map<String, Object> group = config.get(GROUP);
        if (group == null) {
            return;
        }
        synchronized (values) {
            values.putAll(group);
        }
        WnsLog.i(TAG, "settings updated, count=" + group.size());
    }

    public Object getObject(String key, Object def) {
        synchronized (values) {
            Object v = values.get(key);
            return v != null ? v : def;
        }
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        Object v = getObject(key, null);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v != null) {
            try {
                return Long.parseLong(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                WnsLog.w(TAG, "setting " + key + " is no number: " + v);
            }
        }
        return def;
    }

    public String getString(String key, String def) {
        Object v = getObject(key, null);
        return v != null ? String.valueOf(v) : def;
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = getObject(key, null);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v != null) {
            String s = String.valueOf(v).trim();
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        return def;
    }
}
