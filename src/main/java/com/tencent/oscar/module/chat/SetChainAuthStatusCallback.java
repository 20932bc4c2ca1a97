/*
 * Records and announces the chain auth status returned by a set-status request, posting a
 * ChainAuthStatusResponse for userId.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stSetChainAuthStatusRsp;

import com.qq.taf.jce.JceStruct;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.ChainAuthStatusResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

/**
 * Stores the status returned after setting chain auth and posts it for userId as a ChainAuthStatusResponse.
 */
final class SetChainAuthStatusCallback implements RequestCallback {
    final long userId;

    SetChainAuthStatusCallback(long uid) {
        userId = uid;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        int code;
        JceStruct body;
        // Unlike GetChainAuthStatusCallback, a missing or wrong-type body falls back to 0, not -2.
        // That value is still stored and posted as success.
        if (response != null && (body = response.getBody()) != null && body instanceof stSetChainAuthStatusRsp) {
            code = ((stSetChainAuthStatusRsp) body).status;
        } else {
            code = 0;
        }

        PreferenceHelper.setWechatAuthStatus(code);
        ThreadPoolManager.getDefaultEventBus().post(new ChainAuthStatusResponse(userId, true, code));

        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        // On error nothing is stored, and subscribers get success false with code 0.
        ThreadPoolManager.getDefaultEventBus().post(new ChainAuthStatusResponse(userId, false, 0));
        return true;
    }
}
