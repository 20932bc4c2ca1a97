/*
 * Holds the shared monitor, which is built when this class is first initialised.
 */
package com.tencent.component.network.module.stats;

class SpeedMonitorHolder {
    static final SpeedMonitor INSTANCE = new SpeedMonitor();
}
