/*
 * Result event holding a list of category entries, an optional error message and a public
 * categoryType field.
 */
package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.utils.executor.response.BaseResponse;

import java.util.List;

/**
 * 类目列表结果对象
 */
public class CategoryListResponse extends BaseResponse<List<CategoryMetaData>> {
    /**
     * Starts at -1 and neither constructor sets it, so any other value has to be assigned after
     * construction.
     */
    public int categoryType = -1;

    public CategoryListResponse(long seq, boolean success, List<CategoryMetaData> response) {
        // Chains with a null error message.
        this(seq, success, response, null);
    }

    public CategoryListResponse(long seq, boolean success, List<CategoryMetaData> response, String error) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
        this.errorMessage = error;
    }
}
