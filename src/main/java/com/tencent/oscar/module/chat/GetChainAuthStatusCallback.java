/*
 * Fetches the chain auth status, saves it through PreferenceHelper.setWechatAuthStatus and
 * announces it as a ChainAuthStatusResponse for userId.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetChainAuthStatusRsp;

import com.qq.taf.jce.JceStruct;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.ChainAuthStatusResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

/**
 * Stores the fetched chain auth status and posts it for userId as a ChainAuthStatusResponse.
 */
final class GetChainAuthStatusCallback implements RequestCallback {
    final long userId;

    GetChainAuthStatusCallback(long uid) {
        userId = uid;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        int code;
        JceStruct body;
        // A null response, a null body or a body of another type all fall back to code -2. That
        // code is still stored and posted with success true.
        if (response != null && (body = response.getBody()) != null && body instanceof stGetChainAuthStatusRsp) {
            code = ((stGetChainAuthStatusRsp) body).status;
        } else {
            code = -2;
        }

        PreferenceHelper.setWechatAuthStatus(code);
        ThreadPoolManager.getDefaultEventBus().post(new ChainAuthStatusResponse(userId, true, code));

        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        // Errors leave the stored status untouched and post success false with code 0.
        ThreadPoolManager.getDefaultEventBus().post(new ChainAuthStatusResponse(userId, false, 0));

        return true;
    }
}
