/*
 * Forwards a friend-rank list reply to subscribers as a FriendRankEvent for userId.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetFriendRankListRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.user.FriendRankEvent;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class FriendRankCallback implements RequestCallback {
    final long userId;

    FriendRankCallback(long uid) {
        userId = uid;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        // The body is passed on unchecked, so a success event may carry null, and subscribers must
        // handle that.
        ThreadPoolManager.getDefaultEventBus().post(new FriendRankEvent(userId, true, (stGetFriendRankListRsp) response.getBody()));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        // Errors post success false with a null rank list.
        ThreadPoolManager.getDefaultEventBus().post(new FriendRankEvent(userId, false, null));
        return true;
    }
}
