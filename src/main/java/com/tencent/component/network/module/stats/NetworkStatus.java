/*
 * Holds two flags, fast enough and stable, for one network. A new instance starts with both true
 * on Wi-Fi and both false otherwise, and equality and hashing use only the two flags, so instances
 * compare by value.
 */
package com.tencent.component.network.module.stats;

import com.tencent.component.network.NetworkManager;

class NetworkStatus {
    public boolean fastEnough = false;
    public boolean stable = false;

    public NetworkStatus() {
        if (NetworkManager.isWifi()) {
            fastEnough = true;
            stable = true;
        } else {
            fastEnough = false;
            stable = false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof NetworkStatus)) {
            return false;
        }
        NetworkStatus state = (NetworkStatus) obj;
        return (this.fastEnough == state.fastEnough) && (this.stable == state.stable);
    }

    @Override
    public int hashCode() {
        // This is the usual 17/31 fold; with both flags true it gives (17 * 31 + 1) * 31 + 1 =
        // 16369.
        int hash = 17;
        hash = hash * 31 + (this.fastEnough ? 1 : 0);
        hash = hash * 31 + (this.stable ? 1 : 0);
        return hash;
    }
}
