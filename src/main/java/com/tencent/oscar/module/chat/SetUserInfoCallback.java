/*
 * Applies the user-info update reply to the cached current user and posts a SetUserInfoResponse
 * for userId.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stSetUserInfoRsp;

import android.text.TextUtils;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.SetUserInfoResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

/**
 * Merges the returned person into the current user and posts the SetUserInfoResponse that
 * UploadEventListener waits for.
 */
final class SetUserInfoCallback implements RequestCallback {
    final long userId;

    SetUserInfoCallback(long uid) {
        userId = uid;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        stSetUserInfoRsp rsp = (stSetUserInfoRsp) response.getBody();
        // The current user is replaced only when the reply carries a person with a non-empty id.
        // Otherwise success is still posted with code 0.
        if (!(rsp == null || rsp.person == null || TextUtils.isEmpty(rsp.person.id))) {
            User user = LifePlayApplication.getCurrUser();
            user.setValues(rsp.person);
            LifePlayApplication.updateCurrUser(user);
        }
        ThreadPoolManager.getDefaultEventBus().post(new SetUserInfoResponse(userId, true, 0));

        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        // The error code is forwarded, and the success false value lets UploadEventListener report
        // a failed upload.
        ThreadPoolManager.getDefaultEventBus().post(new SetUserInfoResponse(userId, false, code));

        return true;
    }
}
