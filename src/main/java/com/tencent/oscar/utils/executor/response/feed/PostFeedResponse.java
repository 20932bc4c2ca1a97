/*
 * Wraps a feed post reply with its request id and success flag. This constructor does not set
 * errorMessage.
 */
package com.tencent.oscar.utils.executor.response.feed;

import DALNELOR.stPostFeedRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

@SuppressWarnings("ALL")
public class PostFeedResponse extends BaseResponse<stPostFeedRsp> {

    public PostFeedResponse(long requestId, boolean isSuccess, stPostFeedRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;
    }
}
