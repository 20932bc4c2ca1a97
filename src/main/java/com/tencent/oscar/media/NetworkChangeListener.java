/*
 * Forwards each network change, with the previous and new NetworkState, to the VideoPlayerManager
 * given to create(). The manager registers one instance with NetworkDash when it initializes, and
 * reacts by resetting its speed totals.
 */
package com.tencent.oscar.media;

import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;

final class NetworkChangeListener implements NetworkStateListener {

    private final VideoPlayerManager owner;

    private NetworkChangeListener(VideoPlayerManager manager) {
        owner = manager;
    }

    public static NetworkStateListener create(VideoPlayerManager manager) {
        return new NetworkChangeListener(manager);
    }

    @Override
    public void onNetworkStateChanged(final NetworkState from, final NetworkState to) {
        owner.onNetworkStateChanged(from, to);
    }

}
