package com.tencent.oscar.utils.eventbus.events.feed;

import DALNELOR.stGetFeedDetailRsp;

/**
 * Answer to a feed detail request made by a recording screen, matched by uniqueId.
 */
public class FeedDetailRspEvent {

    public long uniqueId;

    public boolean succeed;

    public stGetFeedDetailRsp data;

    public FeedDetailRspEvent(long uniqueId, boolean succeed, stGetFeedDetailRsp data) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.data = data;
    }
}
