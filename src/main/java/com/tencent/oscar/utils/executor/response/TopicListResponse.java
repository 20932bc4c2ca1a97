/*
 * Wraps a topic list reply with its request id and success flag. This constructor leaves
 * errorMessage unset.
 */
package com.tencent.oscar.utils.executor.response;

import DALNELOR.stGetTopicListRsp;

@SuppressWarnings("ALL")
public class TopicListResponse extends BaseResponse<stGetTopicListRsp> {

    public TopicListResponse(long requestId, boolean isSuccess, stGetTopicListRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;
    }
}
