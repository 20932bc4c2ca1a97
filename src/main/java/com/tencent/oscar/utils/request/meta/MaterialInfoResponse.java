/*
 * Result event holding a single material entry, a success flag and an optional error message.
 */
package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 素材结果对象
 */
public class MaterialInfoResponse extends BaseResponse<MaterialMetaData> {

    public MaterialInfoResponse(long seq, boolean success, MaterialMetaData response) {
        // Chains to the four-argument constructor, passing null as the error message.
        this(seq, success, response, null);
    }

    public MaterialInfoResponse(long seq, boolean success, MaterialMetaData response, String error) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
        this.errorMessage = error;
    }
}
