package com.tencent.oscar.utils.request.event;

import com.tencent.oscar.utils.executor.response.BaseResponse;

public class SetUserInfoResponse extends BaseResponse<Void> {

    /**
     * Final, so fixed at construction; the result itself has no payload.
     */
    public final int mode;

    public SetUserInfoResponse(long seq, boolean success, int mode) {
        super(seq);
        this.isSuccess = success;
        this.mode = mode;
    }
}
