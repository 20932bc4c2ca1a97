/*
 * Constructing one sends a request for a page of flower records; FlowerNetworkListener routes the
 * reply by this request type into a GetWealthRunWaterEvent.
 */
package com.tencent.oscar.module.flower;

import DALNELOR.stGetWealthRunWaterReq;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.utils.network.NetworkRequest;

public class GetWealthRunWaterRequest extends NetworkRequest {

    public GetWealthRunWaterRequest(String attachInfo) {
        // Unlike GetFeedFlowerUsersRequest, every record request uses 0 as its sequence.
        super(0L, "GetWealthRunWater");
        setRequestType(R.id.flower_records);
        request = new stGetWealthRunWaterReq(attachInfo);
        LifePlayApplication.getSenderManager().send(this, FlowerNetworkListener.listener);
    }

}
