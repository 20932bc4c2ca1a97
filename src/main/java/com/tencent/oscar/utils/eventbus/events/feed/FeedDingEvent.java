package com.tencent.oscar.utils.eventbus.events.feed;

import DALNELOR.stPostFeedDingRsp;

/**
 * Result of liking or unliking the feed feedId; data.is_ding holds the new state.
 */
public class FeedDingEvent {

    public long uniqueId;

    public boolean succeed;

    public String feedId;

    public stPostFeedDingRsp data;

    /** The request id again, as the detail screen reads it. */
    public long requestId;

    /** The feed id again, as the list screen reads it. */
    public String id;

    public FeedDingEvent(long uniqueId, boolean succeed, String feedId, stPostFeedDingRsp data) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.feedId = feedId;
        this.data = data;
        this.requestId = uniqueId;
        this.id = feedId;
    }
}
