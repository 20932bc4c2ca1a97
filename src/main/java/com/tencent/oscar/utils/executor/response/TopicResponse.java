/*
 * Wraps a single topic reply with its request id and success flag. errorMessage stays unset.
 */
package com.tencent.oscar.utils.executor.response;

import DALNELOR.stGetTopicRsp;

@SuppressWarnings("ALL")
public class TopicResponse extends BaseResponse<stGetTopicRsp> {

    public TopicResponse(long requestId, boolean isSuccess, stGetTopicRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;
    }
}
