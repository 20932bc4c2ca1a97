package com.tencent.oscar.utils.eventbus.events.feed;

import DALNELOR.stGetFeedListRsp;

/**
 * A page of feeds, matched to its request by uniqueId.
 */
public class FeedListEvent {

    public long uniqueId;

    public boolean succeed;

    public stGetFeedListRsp data;

    public FeedListEvent(long uniqueId, boolean succeed, stGetFeedListRsp data) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.data = data;
    }
}
