package com.tencent.oscar.utils.upload;

import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.upload.b.j;

/**
 * Reduces a change to a connected flag. A null new state counts as disconnected; the old state is
 * ignored.
 */
class NetworkChangeListener implements NetworkStateListener {
    final j listener;
    final NetworkInfoProvider outer;

    NetworkChangeListener(NetworkInfoProvider outer, j listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
        boolean isConnected = newState != null && newState.isConnected();
        listener.a(isConnected);
    }
}
