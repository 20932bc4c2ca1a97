package com.tencent.oscar.utils.eventbus.events.feed;

import DALNELOR.stPostFeedCommentRsp;

/**
 * Result of posting a comment on the feed feedId.
 */
public class CommentAddEvent {

    public long uniqueId;

    public boolean succeed;

    public String feedId;

    public stPostFeedCommentRsp data;

    /** The feed id again, as the list screens read it. */
    public String id;

    public CommentAddEvent(long uniqueId, boolean succeed, String feedId, stPostFeedCommentRsp data) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.feedId = feedId;
        this.data = data;
        this.id = feedId;
    }
}
