package com.tencent.oscar.module.library.request;

import DALNELOR.stGetCategoryReq;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 素材分类列表的请求包。lastTimestamp is the cached list's stamp, so the server can say nothing
 * changed; categoryType is the material type, under which the reply is cached.
 */
public class CategoryRequest extends NetworkRequest {
    public static final int REQUEST_TYPE = 1;

    public final int categoryType;
    public final int lastTimestamp;

    @SuppressWarnings("unchecked")
    public CategoryRequest(long requestId, int type, int lastTimestamp) {
        super(requestId, "GetCategory", REQUEST_TYPE);
        this.categoryType = type;
        this.lastTimestamp = lastTimestamp;
        request = new stGetCategoryReq("", lastTimestamp, type);
    }
}
