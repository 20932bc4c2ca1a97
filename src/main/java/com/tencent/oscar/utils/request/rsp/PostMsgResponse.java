/*
 * Wraps a post-message reply with its sequence number and success flag. An error message can be
 * supplied through the four-argument constructor.
 */
package com.tencent.oscar.utils.request.rsp;

import DALNELOR.stPostMsgRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 发送消息结果对象
 */

public class PostMsgResponse extends BaseResponse<stPostMsgRsp> {


    public PostMsgResponse(long seq, boolean success, stPostMsgRsp response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }

    /**
     * Chains to the three-argument constructor, then stores the error text in errorMessage.
     */
    public PostMsgResponse(long seq, boolean success, stPostMsgRsp response, String error) {
        this(seq, success, response);
        this.errorMessage = error;
    }
}
