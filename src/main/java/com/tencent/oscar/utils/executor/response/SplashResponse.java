/*
 * Wraps a splash reply with its request id and success flag. This constructor does not set
 * errorMessage.
 */
package com.tencent.oscar.utils.executor.response;

import DALNELOR.stGetSplashRsp;

@SuppressWarnings("ALL")
public class SplashResponse extends BaseResponse<stGetSplashRsp> {

    public SplashResponse(long requestId, boolean isSuccess, stGetSplashRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;
    }
}
