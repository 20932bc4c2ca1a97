/*
 * Integer-valued result event that also stores a caller-supplied tag string next to the sequence
 * number and success flag.
 */
package com.tencent.oscar.utils.request.event;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 返回为int类型的请求
 */
public class FollowResponse extends BaseResponse<Integer> {

    public String tag;
    public FollowResponse(long seq, boolean success, int response, String tag) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
        this.tag = tag;
    }

}
