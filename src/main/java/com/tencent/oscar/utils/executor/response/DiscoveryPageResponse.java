/*
 * Wraps a discovery page reply with its request id and success flag. This constructor never sets
 * errorMessage.
 */
package com.tencent.oscar.utils.executor.response;

import DALNELOR.stGetDiscoveryPageDataRsp;

@SuppressWarnings("ALL")
public class DiscoveryPageResponse extends BaseResponse<stGetDiscoveryPageDataRsp> {

    public DiscoveryPageResponse(long requestId, boolean isSuccess, stGetDiscoveryPageDataRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;
    }
}
