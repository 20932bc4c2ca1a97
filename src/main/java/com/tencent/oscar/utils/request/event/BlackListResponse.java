/*
 * Integer-valued result event that also records a target id string and a boxed added flag.
 */
package com.tencent.oscar.utils.request.event;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 返回为int类型的请求
 */
public class BlackListResponse extends BaseResponse<Integer> {

    public String  targetId;
    /**
     * Defaults to true, but the constructor always overwrites it, so passing null leaves it null.
     */
    public Boolean added = true;

    public BlackListResponse(long seq, boolean success, int response, String targetId,Boolean added) {
        super(seq);
        this.targetId = targetId;
        this.isSuccess = success;
        this.response = response;
        this.added = added;
    }
}
