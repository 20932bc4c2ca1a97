package com.tencent.oscar.module.library.request;

import DALNELOR.stGetMaterialReq;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 用Material ID获取素材数据的请求包
 */
public class MaterialRequest extends NetworkRequest {

    public int type3;

    @SuppressWarnings("unchecked")
    public MaterialRequest(long requestId, String mtId, int type) {
        super(requestId, "GetMaterial");
        type3 = type;
        // A null material id is sent as an empty string; type is kept in type3 but not sent.
        request = new stGetMaterialReq(mtId == null ? "" : mtId);
    }
}
