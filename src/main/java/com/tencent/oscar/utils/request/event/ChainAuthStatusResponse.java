/*
 * Integer-valued result event that stores a request sequence number, a success flag and the int
 * reply, which is boxed into the inherited response field.
 */
package com.tencent.oscar.utils.request.event;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 通用Int型事件
 */

public class ChainAuthStatusResponse extends BaseResponse<Integer> {

    public ChainAuthStatusResponse(long seq, boolean success, int response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }
}
