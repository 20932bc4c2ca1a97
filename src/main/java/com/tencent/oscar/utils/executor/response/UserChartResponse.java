/*
 * Wraps a user chart reply with its request id and success flag. This constructor does not set
 * errorMessage.
 */
package com.tencent.oscar.utils.executor.response;

import DALNELOR.stGetUserChartRsp;

@SuppressWarnings("ALL")
public class UserChartResponse extends BaseResponse<stGetUserChartRsp> {

    public UserChartResponse(long requestId, boolean isSuccess, stGetUserChartRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;
    }
}
