/*
 * Builds a hot-words request. The keyword, with null or empty turned into an empty string, goes
 * into the body with the type, and the keyword is also kept privately.
 */
package com.tencent.oscar.module.library.request;

import DALNELOR.stGetSearchHotWordsReq;

import android.text.TextUtils;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 获取搜索热词的请求包
 */
public class SearchHotWordsRequest extends NetworkRequest {

    private String keyword;

    @SuppressWarnings("unchecked")
    public SearchHotWordsRequest(long requestId, int type, String keywords) {
        super(requestId, "GetSearchHotWords");
        keyword = TextUtils.isEmpty(keywords) ? "" : keywords;
        request = new stGetSearchHotWordsReq(keyword, type);
    }
}
