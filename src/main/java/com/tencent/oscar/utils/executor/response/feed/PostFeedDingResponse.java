/*
 * Wraps a ding reply together with the id of the feed it targets, so a receiver knows which feed
 * to update.
 */
package com.tencent.oscar.utils.executor.response.feed;

import DALNELOR.stPostFeedDingRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

@SuppressWarnings("ALL")
public class PostFeedDingResponse extends BaseResponse<stPostFeedDingRsp> {

    public String feedId;

    public PostFeedDingResponse(long requestId, boolean isSuccess, String feedId, stPostFeedDingRsp response) {
        super(requestId);

        this.isSuccess = isSuccess;
        this.feedId = feedId;
        this.response = response;
    }
}
