package com.tencent.base.os.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.tencent.base.Global;

public final class WifiDash {

    private static final String TAG = "WifiDash";

    private WifiDash() {
    }

    /**
     * The BSSID of the access point Wi-Fi is joined to; null when unknown.
     */
    public static String getBSSID() {
        try {
            WifiManager wifi = (WifiManager) Global.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getBSSID();
        } catch (Exception e) {
            Log.w(TAG, "cannot read BSSID", e);
            return null;
        }
    }
}
