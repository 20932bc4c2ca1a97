/*
 * Wraps a feed comment list reply with its request id and success flag. This constructor does not
 * set errorMessage.
 */
package com.tencent.oscar.utils.executor.response.feed;

import DALNELOR.stGetFeedCommentListRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

@SuppressWarnings("ALL")
public class GetFeedCommentListResponse extends BaseResponse<stGetFeedCommentListRsp> {

    public GetFeedCommentListResponse(long requestId, boolean isSuccess, stGetFeedCommentListRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;

    }
}
