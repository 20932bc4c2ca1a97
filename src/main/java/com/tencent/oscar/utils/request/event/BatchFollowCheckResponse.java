/*
 * Wraps a batch follow-status reply together with its request sequence number and success flag.
 * The reply object is stored as given in the inherited response field.
 */
package com.tencent.oscar.utils.request.event;

import DALNELOR.stBatchCheckFollowRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 批量关注状态结果对象
 */
public class BatchFollowCheckResponse extends BaseResponse<stBatchCheckFollowRsp> {

    public BatchFollowCheckResponse(long seq, boolean success, stBatchCheckFollowRsp response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }
}
