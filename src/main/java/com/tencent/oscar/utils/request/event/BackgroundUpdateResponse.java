/*
 * Payload-less result event holding a request sequence number and a success flag, like the avatar
 * update response.
 */
package com.tencent.oscar.utils.request.event;

import com.tencent.oscar.utils.executor.response.BaseResponse;

public class BackgroundUpdateResponse extends BaseResponse<Void> {

    public BackgroundUpdateResponse(long seq, boolean success) {
        super(seq);
        this.isSuccess = success;
    }
}
