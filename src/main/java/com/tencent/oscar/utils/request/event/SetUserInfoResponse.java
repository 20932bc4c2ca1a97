/*
 * Payload-less result event recording a sequence number, a success flag and a final int error code
 * that is fixed at construction.
 */
package com.tencent.oscar.utils.request.event;

import com.tencent.oscar.utils.executor.response.BaseResponse;

public class SetUserInfoResponse extends BaseResponse<Void> {

    public final int errorCode;

    public SetUserInfoResponse(long seq, boolean success, int errorCode) {
        super(seq);
        this.isSuccess = success;
        this.errorCode = errorCode;
    }
}
