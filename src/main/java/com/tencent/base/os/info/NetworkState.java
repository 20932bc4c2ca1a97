package com.tencent.base.os.info;

/**
 * One snapshot of the device's active connection.
 */
public class NetworkState {

    public static final NetworkState NONE = new NetworkState(false, NetworkType.NONE, AccessPoint.NONE);

    private final boolean connected;

    private final NetworkType type;

    private final AccessPoint accessPoint;

    public NetworkState(boolean connected, NetworkType type, AccessPoint accessPoint) {
        this.connected = connected;
        this.type = type == null ? NetworkType.NONE : type;
        this.accessPoint = accessPoint == null ? AccessPoint.NONE : accessPoint;
    }

    public boolean isConnected() {
        return connected;
    }

    public NetworkType getType() {
        return type;
    }

    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        return connected == other.connected && type == other.type && accessPoint.equals(other.accessPoint);
    }

    @Override
    public int hashCode() {
        return (connected ? 1 : 0) + type.hashCode() * 31 + accessPoint.hashCode() * 17;
    }

    @Override
    public String toString() {
        return "NetworkState[connected=" + connected + ", type=" + type + ", apn=" + accessPoint + "]";
    }
}
