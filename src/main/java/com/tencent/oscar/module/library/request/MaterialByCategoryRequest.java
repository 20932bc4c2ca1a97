package com.tencent.oscar.module.library.request;

import DALNELOR.stGetMaterialByCategoryReq;

import com.tencent.oscar.utils.network.NetworkRequest;

import java.util.ArrayList;

/**
 * 根据分类获得素材的请求包
 */
public class MaterialByCategoryRequest extends NetworkRequest {

    /**
     * These public fields hold the same values that are sent in the request body.
     */
    public ArrayList<String> categories;
    public int categoryType;

    @SuppressWarnings("unchecked")
    public MaterialByCategoryRequest(long requestId, ArrayList<String> categories, int categoryType) {
        super(requestId, "GetMaterialByCategory");
        // categories and categoryType pass through as given; a null list is not replaced here.
        this.categories = categories;
        this.categoryType = categoryType;
        request = new stGetMaterialByCategoryReq(categories, categoryType);
    }
}
