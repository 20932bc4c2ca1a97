/*
 * Wraps a feed detail reply with its request id and success flag.
 */
package com.tencent.oscar.utils.executor.response.feed;

import DALNELOR.stGetFeedDetailRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

@SuppressWarnings("ALL")
public class GetFeedDetailResponse extends BaseResponse<stGetFeedDetailRsp> {
    
    /**
     * This field stays 0 unless the four-argument constructor supplies a value.
     */
    public int count = 0;

    public GetFeedDetailResponse(long requestId, boolean isSuccess, stGetFeedDetailRsp response) {
        super(requestId);

        this.isSuccess = isSuccess;
        this.response = response;

    }

    /**
     * This constructor repeats the three-argument body instead of chaining to it, so any change to
     * one constructor must also be made to the other.
     */
    public GetFeedDetailResponse(long requestId, boolean isSuccess, stGetFeedDetailRsp response, int count) {
        super(requestId);

        this.isSuccess = isSuccess;
        this.response = response;
        this.count = count;
    }
}
