package com.tencent.oscar.utils.executor.response.user;

import DALNELOR.stGetFriendRankListRsp;

import com.tencent.oscar.utils.request.event.FriendRankResponse;

/**
 * Answer to a friend rank request, tagged with the requesting user id. It is a FriendRankResponse,
 * so the ranking screen that subscribes to that type receives it.
 */
public class FriendRankEvent extends FriendRankResponse {

    public FriendRankEvent(long userId, boolean success, stGetFriendRankListRsp response) {
        super(userId, success, response);
    }
}
