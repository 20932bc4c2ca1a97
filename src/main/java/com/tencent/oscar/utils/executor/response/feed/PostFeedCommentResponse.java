/*
 * Wraps the reply to posting a comment, together with the text that was posted, so a receiver
 * still has the content when the reply arrives.
 */
package com.tencent.oscar.utils.executor.response.feed;

import DALNELOR.stPostFeedCommentRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

@SuppressWarnings("ALL")
public class PostFeedCommentResponse extends BaseResponse<stPostFeedCommentRsp> {

    public String content;

    public int position;

    /**
     * Here the content argument comes before isSuccess, unlike the order in the sibling response
     * classes.
     */
    public PostFeedCommentResponse(long requestId, String content, boolean isSuccess, stPostFeedCommentRsp response) {
        super(requestId);
        this.content = content;
        this.isSuccess = isSuccess;
        this.response = response;
    }

    /**
     * Delegates to the shorter constructor and then records position. Through the shorter
     * constructor, position stays 0.
     */
    public PostFeedCommentResponse(long requestId, String content, int position, boolean isSuccess, stPostFeedCommentRsp response) {
        this(requestId, content, isSuccess, response);

        this.position = position;
    }
}
