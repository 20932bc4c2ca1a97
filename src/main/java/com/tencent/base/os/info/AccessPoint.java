package com.tencent.base.os.info;

/**
 * The mobile access point (APN) a connection goes through, with its operator.
 */
public class AccessPoint {

    public static final AccessPoint NONE = new AccessPoint("", ServiceProvider.NONE);

    private final String name;

    private final ServiceProvider provider;

    public AccessPoint(String name, ServiceProvider provider) {
        this.name = name == null ? "" : name.toLowerCase();
        this.provider = provider == null ? ServiceProvider.NONE : provider;
    }

    public String getName() {
        return name;
    }

    public ServiceProvider getProvider() {
        return provider;
    }

    /**
     * WAP access points (cmwap, uniwap, 3gwap, ctwap ...) need the operator's proxy.
     */
    public boolean isWap() {
        return name.endsWith("wap");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessPoint)) {
            return false;
        }
        AccessPoint other = (AccessPoint) o;
        return name.equals(other.name) && provider == other.provider;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + provider.hashCode();
    }

    @Override
    public String toString() {
        return name + "(" + provider.getName() + ")";
    }
}
