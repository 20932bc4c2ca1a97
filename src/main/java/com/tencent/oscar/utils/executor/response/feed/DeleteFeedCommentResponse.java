/*
 * Reports the outcome of deleting a comment and carries both the feed id and the comment object. A
 * receiver can then tell which comment on which feed the result refers to, even when the server
 * reply holds little.
 */
package com.tencent.oscar.utils.executor.response.feed;

import DALNELOR.stDeleteFeedCommentRsp;

import CALNEBEX.stMetaComment;

import com.tencent.oscar.utils.executor.response.BaseResponse;

@SuppressWarnings("ALL")
public class DeleteFeedCommentResponse extends BaseResponse<stDeleteFeedCommentRsp> {

    public String feedId;

    public stMetaComment comment;

    /**
     * The argument order differs from the field order. Note that feedId and comment come before
     * the reply.
     */
    public DeleteFeedCommentResponse(long requestId, boolean isSuccess, String feedId, stMetaComment comment, stDeleteFeedCommentRsp response) {
        super(requestId);

        this.isSuccess = isSuccess;
        this.response = response;
        this.feedId = feedId;
        this.comment = comment;
    }
}
