package com.tencent.oscar.utils.eventbus.events.feed;

import DALNELOR.stGetFeedDetailRsp;

/**
 * Answer to a feed detail request, matched to its request by requestId.
 */
public class FeedDetailEvent {

    public long requestId;

    public boolean succeed;

    public stGetFeedDetailRsp data;

    public FeedDetailEvent(long requestId, boolean succeed, stGetFeedDetailRsp data) {
        this.requestId = requestId;
        this.succeed = succeed;
        this.data = data;
    }
}
