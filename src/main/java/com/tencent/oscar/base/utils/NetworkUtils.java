package com.tencent.oscar.base.utils;

import android.content.Context;

/**
 * Network state and screen size helpers for the feed screens.
 */
public final class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && DeviceUtils.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return context != null && DeviceUtils.isWifiConnected(context);
    }

    /**
     * TYPE_WIFI, TYPE_2G, TYPE_3G or TYPE_4G for the current connection, TYPE_NONE when there is
     * none or its kind is unknown.
     */
    public static int getNetworkType() {
        Context context = AppContext.getContext();
        if (context == null || !DeviceUtils.isNetworkAvailable(context)) {
            return TYPE_NONE;
        }
        if (DeviceUtils.isWifiConnected(context)) {
            return TYPE_WIFI;
        }
        switch (DeviceUtils.getNetworkType(context)) {
            case 1:
                return TYPE_2G;
            case 2:
                return TYPE_3G;
            case 3:
                return TYPE_4G;
            default:
                return TYPE_NONE;
        }
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceUtils.getScreenHeight(context);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
