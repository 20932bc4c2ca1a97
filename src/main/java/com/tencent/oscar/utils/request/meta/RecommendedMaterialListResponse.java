/*
 * Result event holding a list of material entries, a success flag and an optional error message.
 * The three-argument constructor chains to the four-argument one and passes null for the error.
 */
package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.executor.response.BaseResponse;

import java.util.List;

/**
 * 素材列表结果对象
 */
public class RecommendedMaterialListResponse extends BaseResponse<List<MaterialMetaData>> {

    public RecommendedMaterialListResponse(long seq, boolean success, List<MaterialMetaData> response) {
        // With no error text given, errorMessage is set to null.
        this(seq, success, response, null);
    }

    public RecommendedMaterialListResponse(long seq, boolean success, List<MaterialMetaData> response, String error) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
        this.errorMessage = error;
    }
}
