package com.tencent.base.os;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkType;

/**
 * Facts about the device, grouped by subject.
 */
public final class Device {

    private Device() {
    }

    /**
     * The current connection (see NetworkDash).
     */
    public static final class Network {

        private Network() {
        }

        public static boolean isAvailable() {
            return NetworkDash.isAvailable();
        }

        public static boolean isWap() {
            return NetworkDash.isWap();
        }

        public static boolean isMobile() {
            return NetworkDash.isMobile();
        }

        public static boolean isWifi() {
            return NetworkDash.isWifi();
        }

        public static NetworkType getType() {
            return NetworkDash.getType();
        }
    }
}
