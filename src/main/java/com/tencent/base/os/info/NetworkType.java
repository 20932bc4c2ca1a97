package com.tencent.base.os.info;

public enum NetworkType {
    NONE,
    WIFI,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G,
    ETHERNET,
    OTHERS;

    public boolean isMobile() {
        return this == MOBILE_2G || this == MOBILE_3G || this == MOBILE_4G || this == MOBILE_5G;
    }
}
