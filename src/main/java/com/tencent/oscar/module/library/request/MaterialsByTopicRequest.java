package com.tencent.oscar.module.library.request;

import DALNELOR.stGetMaterialsByTopicReq;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 按主题获取素材的请求包
 */
public class MaterialsByTopicRequest extends NetworkRequest {

    @SuppressWarnings("unchecked")
    public MaterialsByTopicRequest(long requestId, String topicId) {
        super(requestId, "GetMaterialsByTopic");
        // Unlike the keyword requests, topicId is passed as given, with no empty-string
        // default.
        request = new stGetMaterialsByTopicReq(topicId);
    }
}
