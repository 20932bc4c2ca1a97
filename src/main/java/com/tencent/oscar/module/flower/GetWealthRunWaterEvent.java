/*
 * Event carrying one page of flower records to FlowerAccountActivity, along with the token the
 * request used.
 */
package com.tencent.oscar.module.flower;

import DALNELOR.stGetWealthRunWaterRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

public class GetWealthRunWaterEvent extends BaseResponse<stGetWealthRunWaterRsp> {

    /**
     * The request's token echoed back; empty marks a first page.
     */
    String attachInfo;

    public GetWealthRunWaterEvent(stGetWealthRunWaterRsp response, String attachInfo) {
        super(0L);
        this.response = response;
        this.attachInfo = attachInfo;
    }
}
