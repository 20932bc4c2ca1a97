package com.tencent.component.network.utils;

import android.content.Context;

/**
 * The network library's view of connectivity (see com.tencent.component.utils.NetworkUtils).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.tencent.component.utils.NetworkUtils.isNetworkAvailable(context);
    }
}
