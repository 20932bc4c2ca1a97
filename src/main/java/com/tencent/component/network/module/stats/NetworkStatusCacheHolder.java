/*
 * Holds the shared cache, which the JVM builds when this class is first initialised.
 */
package com.tencent.component.network.module.stats;

class NetworkStatusCacheHolder {
    static final NetworkStatusCache INSTANCE = new NetworkStatusCache();
}
