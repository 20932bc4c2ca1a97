/*
 * Relays the result of a follow request to event-bus subscribers as a FollowResponse. Each
 * callback posts one event for the requesting userId and targetUid. Success is true only when the
 * reply body is non-null, and the follow value is then taken from isFollow.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stFollowRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

/**
 * Posts a FollowResponse with the target uid and the isFollow value from the reply.
 */
final class FollowCallback implements RequestCallback {
    final String targetUid;
    final long userId;

    FollowCallback(long uid, String target) {
        userId = uid;
        targetUid = target;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        stFollowRsp body = (stFollowRsp) response.getBody();
        // With no body, the event reports failure with follow value 0, exactly as onError does.
        if (body == null) {
            ThreadPoolManager.getDefaultEventBus().post(new FollowResponse(userId, false, 0, targetUid));
        } else {
            ThreadPoolManager.getDefaultEventBus().post(new FollowResponse(userId, true, body.isFollow, targetUid));
        }
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        ThreadPoolManager.getDefaultEventBus().post(new FollowResponse(userId, false, 0, targetUid));

        return true;
    }
}
