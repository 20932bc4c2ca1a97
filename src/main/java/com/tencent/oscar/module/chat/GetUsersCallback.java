/*
 * Handles a user-list reply and, when follow checking is on, chains a batch follow check before
 * reporting. If checkFollow is false, or there is nothing to check, it posts the UserListResponse
 * itself. Otherwise it hands the parsed users and the original reply to GetUsersFollowCallback,
 * which posts the event once the follow check answers.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetUsersRsp;

import android.text.TextUtils;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.util.ArrayList;
import java.util.List;

final class GetUsersCallback implements RequestCallback {
    /**
     * When true, the parsed users get their follow state filled in by a second request before the
     * list is reported.
     */
    final boolean checkFollow;
    final long userId;

    GetUsersCallback(long uid, boolean follow) {
        userId = uid;
        checkFollow = follow;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        stGetUsersRsp rsp = (stGetUsersRsp) response.getBody();
        if (rsp == null) {
            ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(userId, false, null, null, null));
        } else if (ListUtils.isEmpty(rsp.persons)) {
            // An empty persons list still counts as success: attach_info and invite_share_info are
            // kept and the user list is null.
            ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(userId, true, rsp.attach_info, null, rsp.invite_share_info));
        } else {
            List<User> ppl = User.parse(rsp.persons);
            if (!checkFollow) {
                ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(userId, true, rsp.attach_info, ppl, rsp.invite_share_info));
            } else if (ListUtils.isEmpty(ppl)) {
                ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(userId, true, rsp.attach_info, null, rsp.invite_share_info));
            } else {
                // Collects only non-empty ids. For example, users with ids "a", "" and "b" yield
                // ["a", "b"] for the follow check.
                ArrayList<String> list = new ArrayList<>(ppl.size());
                for (User user : ppl) {
                    if (!TextUtils.isEmpty(user.id)) {
                        list.add(user.id);
                    }
                }
                // If every id was empty there is nothing to check, so the users are posted as
                // parsed.
                if (ListUtils.isEmpty(list)) {
                    ThreadPoolManager.getDefaultEventBus().post(
                            new UserListResponse(userId, true, rsp.attach_info, ppl, rsp.invite_share_info));
                } else {
                    // The UserListResponse for this branch is posted by GetUsersFollowCallback,
                    // not here.
                    UserApi.sendBatchCheckFollow(userId, list, new GetUsersFollowCallback(this, ppl, rsp));
                }
            }
        }
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        // Errors post failure with no attach info, no users and no share info.
        ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(userId, false, null, null, null));
        return true;
    }
}
