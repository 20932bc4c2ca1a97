/*
 * Turns the network result of a splash request into a SplashResponse event on the default event
 * bus, tagged with the request id. Success carries the response body cast to the splash response
 * type. An error carries a false flag and no body.
 */
package com.tencent.oscar.module.splash;

import DALNELOR.stGetSplashRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.SplashResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

/**
 * 开屏的网络请求回调.
 */

final class SplashResponseHandler implements RequestCallback {

    // 标识请求的id.
    private final long requestTime;

    SplashResponseHandler(long requestTime)
    {
        this.requestTime = requestTime;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        // The cast throws if the body is not a splash response.
        SplashResponse splashResponse = new SplashResponse(requestTime, true,
                (stGetSplashRsp)response.getBody());
        ThreadPoolManager.getDefaultEventBus().post(splashResponse);
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String message) {
        // Posted on failure too, so anything waiting on this id still gets an event.
        SplashResponse splashResponse = new SplashResponse(requestTime, false, null);
        ThreadPoolManager.getDefaultEventBus().post(splashResponse);
        return true;
    }
}
