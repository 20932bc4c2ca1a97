/*
 * Event FlowerNetworkListener posts when a sign-in gain report returns a non-zero amount, carrying
 * the request's uin value as its time.
 */
package com.tencent.oscar.module.flower;

import DALNELOR.stReportGainRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

public class ReportGainEvent extends BaseResponse<stReportGainRsp> {

    public ReportGainEvent(long time) {
        super(time);
    }
}
