package com.tencent.oscar.utils.eventbus.events;

import DALNELOR.stGetMaterialRsp;

/**
 * Answer to a material request, matched to its request by requestId. data is null on failure.
 */
public class GetMaterialEvent {

    public long requestId;

    public boolean succeed;

    public stGetMaterialRsp data;

    public GetMaterialEvent(long requestId, boolean succeed, stGetMaterialRsp data) {
        this.requestId = requestId;
        this.succeed = succeed;
        this.data = data;
    }
}
