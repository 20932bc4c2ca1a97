package com.tencent.oscar.module.splash;

import com.tencent.component.utils.Logger;

/**
 * 拉取开屏配置. The answer arrives as a SplashResponse on the default event bus, where
 * SplashActivity hands it to SplashManager.
 */
final class SplashConfigLoader {

    private static final String TAG = "SplashConfigLoader";

    private SplashConfigLoader() {
    }

    static long load() {
        long requestId = SplashRequester.requestSplash();
        Logger.d(TAG, "load splash config, request id:" + requestId);
        return requestId;
    }
}
