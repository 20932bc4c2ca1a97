package com.tencent.oscar.module.splash;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 由{@link SplashRequester#requestSplash()}创建的网络请求.
 */
final class SplashRequest extends NetworkRequest {

    /**
     * Passes the request id and command name to the base network request unchanged.
     */
    SplashRequest(long requestId, String requestCmd) {
        super(requestId, requestCmd);
    }
}
