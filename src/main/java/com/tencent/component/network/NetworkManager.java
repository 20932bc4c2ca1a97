package com.tencent.component.network;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.WifiDash;

/**
 * Names the network the device is on, so statistics can be kept per network.
 */
public final class NetworkManager {

    private NetworkManager() {
    }

    public static boolean isWifi() {
        return NetworkDash.isWifi();
    }

    /**
     * "wifi:" and the access point's BSSID on Wi-Fi, else the connection type and APN name, e.g.
     * "MOBILE_4G:cmnet"; "NONE:" without a connection.
     */
    public static String getNetworkKey() {
        NetworkState state = NetworkDash.getCurrState();
        if (state.isConnected() && NetworkDash.isWifi()) {
            String bssid = WifiDash.getBSSID();
            return "wifi:" + (bssid == null ? "" : bssid);
        }
        return state.getType() + ":" + state.getAccessPoint().getName();
    }
}
