/*
 * Wraps a chat-info list reply with its sequence number and success flag. The four-argument form
 * chains to the three-argument one and then sets the error message.
 */
package com.tencent.oscar.utils.request.rsp;

import DALNELOR.stGetChatInfoListRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 消息列表结果对象
 */

public class ChatInfoListResponse extends BaseResponse<stGetChatInfoListRsp> {

    public ChatInfoListResponse(long seq, boolean success, stGetChatInfoListRsp response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }


    /**
     * Error text goes into the inherited errorMessage field after the shared constructor has run.
     */
    public ChatInfoListResponse(long seq, boolean success, stGetChatInfoListRsp response, String error) {
        this(seq, success, response);
        this.errorMessage = error;
    }
}
