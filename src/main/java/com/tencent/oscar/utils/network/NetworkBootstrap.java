/*
 * Starts the Global base library with GlobalHostImpl as its host; TAG also serves as the log tag
 * inside GlobalHostImpl.
 */
package com.tencent.oscar.utils.network;

import android.content.Context;

import com.tencent.base.Global;

public class NetworkBootstrap {
    static final String TAG = NetworkBootstrap.class.getSimpleName();

    public static void init(Context context, boolean isTestServerMode) {
        Global.init(context, new GlobalHostImpl());
    }
}
