/*
 * Handles the GetFeedDingUsers reply. It parses the ding users, collects their non-empty ids and
 * sends a BatchCheckFollow under the same requestId, passing the list and the reply to
 * FeedDingFollowCallback, which posts the final event. Each early exit on the way posts a
 * UserListResponse itself.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetFeedDingUsersRsp;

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

/**
 * Fetched users get their follow state through a second BatchCheckFollow request before the
 * UserListResponse is posted.
 */
final class FeedDingUsersCallback implements RequestCallback {
    final long requestId;

    FeedDingUsersCallback(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        stGetFeedDingUsersRsp rsp = (stGetFeedDingUsersRsp) response.getBody();
        // A null body is the only success-path case posted as a failure.
        if (rsp == null) {
            ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(requestId, false,
                    null, null, null));
            return true;
        }

        // An empty ding list counts as a successful empty result, and attach_info is still passed
        // on.
        if (ListUtils.isEmpty(rsp.dingUsers)) {
            ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(requestId, true,
                    rsp.attach_info, null, null));
            return true;
        }

        List<User> list = User.parse(rsp.dingUsers);
        if (ListUtils.isEmpty(list)) {
            ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(requestId, true,
                    rsp.attach_info, null, null));
            return true;
        }

        // Users with an empty id stay in the list but are left out of the follow check.
        ArrayList<String> ids = new ArrayList<>(list.size());
        for (User user : list) {
            if (!TextUtils.isEmpty(user.id)) {
                ids.add(user.id);
            }
        }

        // When no user has an id, the list is posted without follow states instead of sending an
        // empty check.
        if (ListUtils.isEmpty(ids)) {
            ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(requestId, true,
                    rsp.attach_info, list, null));
            return true;
        }

        // This method returns once the check is sent. The event comes later from
        // FeedDingFollowCallback, which reads requestId through this object.
        UserApi.sendBatchCheckFollow(requestId, ids, new FeedDingFollowCallback(this, list, rsp));
        return true;
    }


    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMsg) {
        ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(requestId, false, null,
                null));
        return true;
    }
}
