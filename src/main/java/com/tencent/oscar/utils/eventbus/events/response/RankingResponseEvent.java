package com.tencent.oscar.utils.eventbus.events.response;

import DALNELOR.stGetFeedListRsp;

/**
 * A page of the ranking feed list, matched by uniqueId.
 */
public class RankingResponseEvent {

    public long uniqueId;

    public boolean succeed;

    public stGetFeedListRsp data;

    public RankingResponseEvent(long uniqueId, boolean succeed, stGetFeedListRsp data) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.data = data;
    }
}
