/*
 * Wraps a feed list reply with its request id and success flag. This constructor leaves
 * errorMessage unset.
 */
package com.tencent.oscar.utils.executor.response.feed;

import DALNELOR.stGetFeedListRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

@SuppressWarnings("ALL")
public class GetFeedListResponse extends BaseResponse<stGetFeedListRsp> {

    public GetFeedListResponse(long requestId, boolean isSuccess,
                               stGetFeedListRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;

    }
}
