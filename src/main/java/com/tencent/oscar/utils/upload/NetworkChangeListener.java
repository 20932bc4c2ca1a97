/*
 * Turns network-state change events into one connected flag for an upload observer; a null new
 * state counts as disconnected, and the flag goes to the observer's a(boolean).
 */
package com.tencent.oscar.utils.upload;

import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.upload.uinterface.IUploadEnv.NetworkStateObserver;

class NetworkChangeListener implements NetworkStateListener {
    final NetworkStateObserver listener;
    final NetworkInfoProvider outer;

    NetworkChangeListener(NetworkInfoProvider outer, NetworkStateObserver listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
        boolean isConnected = newState != null && newState.isConnected();
        listener.a(isConnected);
    }
}
