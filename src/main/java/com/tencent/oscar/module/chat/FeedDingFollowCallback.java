/*
 * Second step of the feed ding users lookup. It fills in each parsed user's followed flag from the
 * batch follow reply, then posts the list under the first request's id with the first reply's
 * attach_info, which it holds from the previous step.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stBatchCheckFollowRsp;
import DALNELOR.stGetFeedDingUsersRsp;

import android.text.TextUtils;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.util.List;

class FeedDingFollowCallback implements RequestCallback {
    final FeedDingUsersCallback outer;
    final List users;
    final stGetFeedDingUsersRsp rsp;

    FeedDingFollowCallback(FeedDingUsersCallback outer, List users, stGetFeedDingUsersRsp rsp) {
        this.outer = outer;
        this.users = users;
        this.rsp = rsp;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        stBatchCheckFollowRsp followRsp = (stBatchCheckFollowRsp) response.getBody();
        // A missing body or an empty results map leaves every followed flag as User.parse set it.
        if (followRsp != null && !ListUtils.isEmpty(followRsp.results)) {
            for (Object o : users) {
                User user = (User) o;
                if (user != null && !TextUtils.isEmpty(user.id)) {
                    Integer state = followRsp.results.get(user.id);
                    // State 1 becomes 1, and any other state or an id absent from the results
                    // becomes 2. For example, results {a:1, b:0} gives a→1 and b→2, and a user c
                    // with no entry also gets 2.
                    user.followed = state != null && state == 1 ? 1 : 2;
                }
            }
        }

        ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(outer.requestId, true,
                rsp.attach_info, users));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMsg) {
        // A failed follow check still posts success true with the list as parsed, so the fetched
        // users reach subscribers without follow states.
        ThreadPoolManager.getDefaultEventBus().post(new UserListResponse(outer.requestId, true,
                rsp.attach_info, users));
        return true;
    }
}
