package com.tencent.oscar.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.wns.data.Option;

/**
 * Which servers this build talks to. DEBUG (1) makes WnsManager.applyDebugIp point the WNS
 * client at the address in its DEBUG_IP / DEBUG_IP_PORT options; TEST (2) and RELEASE (3) clear
 * any debug address.
 * <p>
 * current is read by init when the app starts, from the first of these settings that is given:
 * the system property "oscar.build.env", the application meta-data "BUILD_ENV" (an int 1..3);
 * otherwise DEBUG when a DEBUG_IP is saved in the WNS options, so that setting that address (for
 * example 127.0.0.1) is enough to point the client at it; otherwise RELEASE.
 */
public final class BuildEnv {

    public static final int DEBUG = 1;
    public static final int TEST = 2;
    public static final int RELEASE = 3;

    public static final String PROPERTY = "oscar.build.env";
    public static final String META_DATA = "BUILD_ENV";

    /**
     * The WNS option WnsManager.applyDebugIp reads the debug server's host from.
     */
    static final String DEBUG_IP_OPTION = "DEBUG_IP";

    public static int current = fromText(System.getProperty(PROPERTY), RELEASE);

    private BuildEnv() {
    }

    /**
     * Reads the settings as the class comment says; a value outside 1..3 is ignored.
     */
    public static void init(Context context) {
        int env = 0;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null && metaData.containsKey(META_DATA)) {
                    env = fromText(String.valueOf(metaData.get(META_DATA)), 0);
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                Logger.w("BuildEnv", "no meta-data: " + e);
            }
            if (env == 0) {
                String debugIp = context.getSharedPreferences(Option.NAME, Context.MODE_PRIVATE)
                        .getString(DEBUG_IP_OPTION, "");
                env = debugIp == null || debugIp.length() == 0 ? RELEASE : DEBUG;
            }
        } else {
            env = RELEASE;
        }
        current = fromText(System.getProperty(PROPERTY), env);
        Logger.info("BuildEnv", "current = " + current);
    }

    static int fromText(String text, int fallback) {
        if (text == null || text.trim().length() == 0) {
            return fallback;
        }
        try {
            int value = Integer.parseInt(text.trim());
            return value >= DEBUG && value <= RELEASE ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean isDebug() {
        return current == DEBUG;
    }
}
