package com.tencent.oscar.utils.event.model.material;

import com.tencent.oscar.model.CategoryMetaData;

import java.util.List;

/**
 * Material categories with their materials, matched to the request by requestId.
 */
public class CategoryRspEvent {

    public long requestId;

    public boolean succeed;

    public List<CategoryMetaData> data;

    public CategoryRspEvent(long requestId, boolean succeed, List<CategoryMetaData> data) {
        this.requestId = requestId;
        this.succeed = succeed;
        this.data = data;
    }
}
