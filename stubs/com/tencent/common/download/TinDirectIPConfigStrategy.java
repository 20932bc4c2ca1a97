// Stand-in for the downloader library's direct-IP table: maps a host to an address to connect to
// instead of resolving it. It starts empty, so every host resolves normally; entries come only from
// setDirectIP.
package com.tencent.common.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TinDirectIPConfigStrategy {
    private static final TinDirectIPConfigStrategy INSTANCE = new TinDirectIPConfigStrategy();

    private final Map<String, String> directIps = new ConcurrentHashMap<String, String>();

    private TinDirectIPConfigStrategy() {
    }

    public static TinDirectIPConfigStrategy getInstance() {
        return INSTANCE;
    }

    /** The direct address for the host, or null when there is none. */
    public String resolveIP(String host) {
        return host == null ? null : directIps.get(host);
    }

    public void setDirectIP(String host, String ip) {
        if (host == null) {
            return;
        }
        if (ip == null || ip.length() == 0) {
            directIps.remove(host);
        } else {
            directIps.put(host, ip);
        }
    }
}
