package com.tencent.oscar.utils.eventbus.events.feed;

/**
 * Result of deleting the feed feedId, matched to its request by uniqueId.
 */
public class FeedDeleteEvent {

    public long uniqueId;

    public boolean succeed;

    public String feedId;

    /** The request id again, as the detail screen reads it. */
    public long requestId;

    /** The feed id again, as the list screen reads it. */
    public String id;

    public FeedDeleteEvent(long uniqueId, boolean succeed, String feedId) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.feedId = feedId;
        this.requestId = uniqueId;
        this.id = feedId;
    }
}
