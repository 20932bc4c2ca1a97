/*
 * Wraps a material reply with its request id and success flag. This constructor does not set
 * errorMessage.
 */
package com.tencent.oscar.utils.executor.response;

import DALNELOR.stGetMaterialRsp;

@SuppressWarnings("ALL")
public class MaterialResponse extends BaseResponse<stGetMaterialRsp> {

    public MaterialResponse(long requestId, boolean isSuccess, stGetMaterialRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;
    }
}
