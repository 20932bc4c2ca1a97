package com.tencent.oscar.utils.request.rsp;

import DALNELOR.stGetChatInfoListRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 消息列表结果对象
 */

public class ChatInfoListRequest extends BaseResponse<stGetChatInfoListRsp> {

    /**
     * Leaves errorMessage null; the error form builds on this one.
     */
    public ChatInfoListRequest(long seq, boolean success, stGetChatInfoListRsp response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }


    /**
     * Reuses the three-argument constructor, then adds the error text.
     */
    public ChatInfoListRequest(long seq, boolean success, stGetChatInfoListRsp response, String error) {
        this(seq, success, response);
        this.errorMessage = error;
    }
}
