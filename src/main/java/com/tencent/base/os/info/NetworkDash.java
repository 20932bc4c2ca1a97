package com.tencent.base.os.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.base.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's connection: its current state, read from the system on each query, and the
 * listeners told when a connectivity broadcast brings a change.
 */
public final class NetworkDash {

    private static final String TAG = "NetworkDash";

    private static final List<NetworkStateListener> sListeners = new ArrayList<NetworkStateListener>();

    private static volatile NetworkState sCurrState;

    private static boolean sReceiverRegistered;

    private static final BroadcastReceiver sReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkState();
        }
    };

    private NetworkDash() {
    }

    public static void addListener(NetworkStateListener listener) {
        synchronized (sListeners) {
            if (listener != null && !sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
        registerReceiver();
    }

    public static void removeListener(NetworkStateListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    /**
     * Reads the state from the system; when it differs from the last one seen here, each listener
     * is told (in the order they were added) with the old and the new state.
     */
    static NetworkState updateNetworkState() {
        NetworkState newState = readState();
        NetworkState oldState;
        synchronized (NetworkDash.class) {
            oldState = sCurrState;
            sCurrState = newState;
        }
        if (oldState != null && !oldState.equals(newState)) {
            List<NetworkStateListener> listeners;
            synchronized (sListeners) {
                listeners = new ArrayList<NetworkStateListener>(sListeners);
            }
            for (NetworkStateListener listener : listeners) {
                listener.onNetworkStateChanged(oldState, newState);
            }
        }
        return newState;
    }

    public static NetworkState getCurrState() {
        return readState();
    }

    public static boolean isAvailable() {
        return getCurrState().isConnected();
    }

    public static NetworkType getType() {
        return getCurrState().getType();
    }

    public static boolean isWifi() {
        NetworkState state = getCurrState();
        return state.isConnected() && state.getType() == NetworkType.WIFI;
    }

    public static boolean isEthernet() {
        NetworkState state = getCurrState();
        return state.isConnected() && state.getType() == NetworkType.ETHERNET;
    }

    public static boolean isMobile() {
        NetworkState state = getCurrState();
        return state.isConnected() && state.getType().isMobile();
    }

    public static boolean isWap() {
        return isMobile() && getAccessPoint().isWap();
    }

    public static AccessPoint getAccessPoint() {
        return getCurrState().getAccessPoint();
    }

    public static String getApnName() {
        return getAccessPoint().getName();
    }

    /**
     * The SIM's operator, whatever the connection.
     */
    public static ServiceProvider getProvider() {
        Context context = Global.getContext();
        if (context == null) {
            return ServiceProvider.NONE;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? ServiceProvider.NONE : ServiceProvider.fromOperator(tm.getSimOperator());
        } catch (Exception e) {
            Log.w(TAG, "cannot read the operator", e);
            return ServiceProvider.NONE;
        }
    }

    private static void registerReceiver() {
        Context context = Global.getContext();
        synchronized (NetworkDash.class) {
            if (sReceiverRegistered || context == null) {
                return;
            }
            try {
                context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                sReceiverRegistered = true;
            } catch (Exception e) {
                Log.w(TAG, "cannot listen to connectivity", e);
            }
        }
        updateNetworkState();
    }

    @SuppressWarnings("deprecation")
    private static NetworkState readState() {
        Context context = Global.getContext();
        if (context == null) {
            return NetworkState.NONE;
        }
        NetworkInfo info;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.w(TAG, "cannot read the connection", e);
            info = null;
        }
        if (info == null) {
            return NetworkState.NONE;
        }
        NetworkType type = typeOf(info);
        AccessPoint apn = AccessPoint.NONE;
        if (type.isMobile()) {
            apn = new AccessPoint(info.getExtraInfo(), getProvider());
        }
        return new NetworkState(info.isConnected(), type, apn);
    }

    @SuppressWarnings("deprecation")
    private static NetworkType typeOf(NetworkInfo info) {
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return mobileType(info.getSubtype());
            default:
                return NetworkType.OTHERS;
        }
    }

    private static NetworkType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.MOBILE_3G;
        }
    }
}
