package com.tencent.oscar.utils.eventbus.events.feed;

import DALNELOR.stDeleteFeedCommentRsp;

/**
 * Result of deleting a comment of the feed feedId.
 */
public class CommentDeleteEvent {

    public long uniqueId;

    public boolean succeed;

    public String feedId;

    public stDeleteFeedCommentRsp data;

    public CommentDeleteEvent(long uniqueId, boolean succeed, String feedId, stDeleteFeedCommentRsp data) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.feedId = feedId;
        this.data = data;
    }
}
