/*
 * Builds a category-tree request: the id and command name go to the base class, and the type is
 * kept in a public field and sent in the body.
 */
package com.tencent.oscar.module.library.request;

import DALNELOR.stGetCategoryTreeReq;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 素材分类的请求包
 */
public class CategoryTreeRequest extends NetworkRequest {

    public int categoryType;

    @SuppressWarnings("unchecked")
    public CategoryTreeRequest(long requestId, int type) {
        super(requestId, "GetCategoryTree");
        categoryType = type;
        request = new stGetCategoryTreeReq(type);
    }
}
