/*
 * Builds a recommended-material request from a keyword and a category type; both are kept in
 * public fields and sent in the body.
 */
package com.tencent.oscar.module.library.request;

import DALNELOR.stGetRecommandMaterialReq;

import android.text.TextUtils;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 获取推荐素材的请求包
 */
public class RecommandMaterialRequest extends NetworkRequest {

    public int categoryType;
    public String keyword;

    @SuppressWarnings("unchecked")
    public RecommandMaterialRequest(long requestId, String keywords, int categoryType) {
        super(requestId, "GetRecommandMaterial");
        // TextUtils.isEmpty is true for null as well, so a null keyword becomes an empty string.
        keyword = TextUtils.isEmpty(keywords) ? "" : keywords;
        this.categoryType = categoryType;
        request = new stGetRecommandMaterialReq(keyword, this.categoryType);
    }
}
