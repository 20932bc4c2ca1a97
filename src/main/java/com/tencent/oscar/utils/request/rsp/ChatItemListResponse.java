/*
 * Wraps a chat-item list reply with its sequence number and success flag. The four-argument form
 * chains to the three-argument one and then sets the error message.
 */
package com.tencent.oscar.utils.request.rsp;

import DALNELOR.stGetChatItemListRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 消息条目列表结果对象
 */

public class ChatItemListResponse extends BaseResponse<stGetChatItemListRsp> {

    public ChatItemListResponse(long seq, boolean success, stGetChatItemListRsp response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }

    /**
     * Only adds the error text. The sequence, success flag and reply are set by the chained
     * constructor.
     */
    public ChatItemListResponse(long seq, boolean success, stGetChatItemListRsp response, String error) {
        this(seq, success, response);
        this.errorMessage = error;
    }

}
