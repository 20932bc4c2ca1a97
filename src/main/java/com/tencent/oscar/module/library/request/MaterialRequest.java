package com.tencent.oscar.module.library.request;

import DALNELOR.stGetMaterialReq;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 用Material ID获取素材数据的请求包
 */
public class MaterialRequest extends NetworkRequest {

    public int nextStep;

    @SuppressWarnings("unchecked")
    public MaterialRequest(long requestId, String mtId, int nextStep) {
        super(requestId, "GetMaterial");
        this.nextStep = nextStep;
        // A null material id is sent as an empty string; nextStep is kept but not sent.
        request = new stGetMaterialReq(mtId == null ? "" : mtId);
    }
}
