/*
 * Wraps a friend-rank list reply with its request sequence number and success flag. The reply is
 * stored as given in the inherited response field.
 */
package com.tencent.oscar.utils.request.event;

import DALNELOR.stGetFriendRankListRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 好友排行结果对象
 */
public class FriendRankResponse extends BaseResponse<stGetFriendRankListRsp> {

    public FriendRankResponse(long seq, boolean success, stGetFriendRankListRsp response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }
}
