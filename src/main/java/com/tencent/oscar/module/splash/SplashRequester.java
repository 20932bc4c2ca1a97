/*
 * Sends a GetSplash request with an empty request body and returns its generated id. The same id
 * goes into the response handler, so the posted response can be matched to this call.
 */
package com.tencent.oscar.module.splash;

import DALNELOR.stGetSplashReq;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * request splash.
 */

public class SplashRequester {

    public static long requestSplash()
    {
        long requestId = ListUtils.generateId();
        NetworkRequest request = new SplashRequest(requestId, "GetSplash");
        request.request = new stGetSplashReq();
        LifePlayApplication.getSenderManager().send(request, new SplashResponseHandler(requestId));

        return requestId;
    }


}
