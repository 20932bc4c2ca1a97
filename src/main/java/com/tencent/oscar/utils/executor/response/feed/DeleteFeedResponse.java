/*
 * Reports whether deleting the feed with feedId succeeded. This constructor never fills the typed
 * response field, which stays null.
 */
package com.tencent.oscar.utils.executor.response.feed;

import DALNELOR.stDeleteFeedRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

@SuppressWarnings("ALL")
public class DeleteFeedResponse extends BaseResponse<stDeleteFeedRsp> {

    public String feedId;

    public DeleteFeedResponse(long requestId, boolean isSuccess, String feedId) {
        super(requestId);

        this.isSuccess = isSuccess;
        this.feedId = feedId;
    }
}
