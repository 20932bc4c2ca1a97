package com.tencent.oscar.config;

/**
 * The server environment the WNS client was last switched to: 1 a debug/test address, 3 the
 * work (release) servers. WnsEnvironmentSwitcher sets it.
 */
public final class ServerEnv {

    public static final int TYPE_DEBUG = 1;
    public static final int TYPE_RELEASE = 3;

    public static int type = TYPE_RELEASE;

    private ServerEnv() {
    }

    public static boolean isDebug() {
        return type == TYPE_DEBUG;
    }
}
