package com.tencent.oscar.utils.eventbus.events.user;

import DALNELOR.stBatchCheckFollowRsp;

/**
 * Follow states of several persons at once; data.results maps person id to state.
 */
public class BatchFollowCheckEvent {

    public long requestId;

    public boolean succeed;

    public stBatchCheckFollowRsp data;

    public BatchFollowCheckEvent(long requestId, boolean succeed, stBatchCheckFollowRsp data) {
        this.requestId = requestId;
        this.succeed = succeed;
        this.data = data;
    }
}
