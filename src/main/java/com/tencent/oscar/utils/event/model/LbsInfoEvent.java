package com.tencent.oscar.utils.event.model;

import DALNELOR.stGetLBSInfoRsp;

/**
 * Location info for the watermark of the current take.
 */
public class LbsInfoEvent {

    public stGetLBSInfoRsp lbsInfo;

    public LbsInfoEvent(stGetLBSInfoRsp lbsInfo) {
        this.lbsInfo = lbsInfo;
    }
}
