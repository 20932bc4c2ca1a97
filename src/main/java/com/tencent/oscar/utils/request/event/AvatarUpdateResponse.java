/*
 * Result event with no payload (Void) that carries only a request sequence number and the
 * inherited success flag.
 */
package com.tencent.oscar.utils.request.event;

import com.tencent.oscar.utils.executor.response.BaseResponse;

public class AvatarUpdateResponse extends BaseResponse<Void> {

    public AvatarUpdateResponse(long seq, boolean success) {
        super(seq);
        this.isSuccess = success;
    }
}
