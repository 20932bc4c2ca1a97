/*
 * Wraps a reset-unread-count reply with its sequence number and success flag. The four-argument
 * form chains to the three-argument one and then sets the error message.
 */
package com.tencent.oscar.utils.request.rsp;

import DALNELOR.stResetUnreadMsgNumRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 重置未读数结果对象
 */

public class ResetUnreadResponse extends BaseResponse<stResetUnreadMsgNumRsp> {


    public ResetUnreadResponse(long seq, boolean success, stResetUnreadMsgNumRsp response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }

    /**
     * Chains to the three-argument constructor, then stores the error text in the inherited
     * errorMessage field.
     */
    public ResetUnreadResponse(long seq, boolean success, stResetUnreadMsgNumRsp response, String error) {
        this(seq, success, response);
        this.errorMessage = error;
    }
}
