/*
 * Second stage of GetUsersCallback. It marks each user's follow state from a batch follow check,
 * then posts the held user list with the original reply's attach_info and invite_share_info. Both
 * outcomes post a success UserListResponse, so a failed follow check still delivers the users,
 * only without updated follow values.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stBatchCheckFollowRsp;
import DALNELOR.stGetUsersRsp;

import android.text.TextUtils;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.util.List;

class GetUsersFollowCallback implements RequestCallback {
    final GetUsersCallback parent;
    final stGetUsersRsp rsp;
    /**
     * These are the same User objects GetUsersCallback parsed, and followed is set on them in
     * place.
     */
    final List users;

    GetUsersFollowCallback(GetUsersCallback getUsersCallback, List persons, stGetUsersRsp originRsp) {
        parent = getUsersCallback;
        this.users = persons;
        this.rsp = originRsp;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        stBatchCheckFollowRsp body = (stBatchCheckFollowRsp) response.getBody();
        // With no body or empty results, users keep whatever followed value parsing gave them.
        if (!(body == null || ListUtils.isEmpty(body.results))) {
            for (User user : (List<User>) this.users) {
                if (!(user == null || TextUtils.isEmpty(user.id))) {
                    Integer followStatus = body.results.get(user.id);
                    // A result of 1 maps to followed 1, and a missing entry or any other value
                    // maps to 2. For example, {a:1, b:0} gives a=1 and b=2, and an absent c gives
                    // 2.
                    user.followed = (followStatus == null || followStatus != 1) ? 2 : 1;
                }
            }
        }

        ThreadPoolManager.getDefaultEventBus().post(
                new UserListResponse(parent.userId, true, rsp.attach_info, this.users, rsp.invite_share_info));

        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        ThreadPoolManager.getDefaultEventBus().post(
                new UserListResponse(parent.userId, true, rsp.attach_info, this.users, rsp.invite_share_info));

        return true;
    }
}
