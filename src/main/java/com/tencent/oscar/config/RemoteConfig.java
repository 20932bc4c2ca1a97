package com.tencent.oscar.config;

/**
 * Reads of the server-pushed configuration sections; they live in AppConfig.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    public static int getInt(String section, String key, int defaultValue) {
        return AppConfig.getInt(section, key, defaultValue);
    }

    public static String getString(String section, String key, String defaultValue) {
        return AppConfig.getStringOrDefault(section, key, defaultValue);
    }
}
