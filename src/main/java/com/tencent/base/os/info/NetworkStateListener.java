package com.tencent.base.os.info;

public interface NetworkStateListener {
    /**
     * Called on the main thread when the connection changes.
     */
    void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
