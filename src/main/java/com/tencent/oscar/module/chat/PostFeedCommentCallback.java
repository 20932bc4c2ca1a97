/*
 * Publishes the outcome of a comment post as a PostFeedCommentResponse event on the default event
 * bus. The event carries the request id and the feed id that FeedRequests.postFeedComment
 * captured.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stPostFeedCommentRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.PostFeedCommentResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class PostFeedCommentCallback implements RequestCallback
{
    final long requestId;
    final String feedId;

    PostFeedCommentCallback(long requestId, String feedId)
    {
        this.requestId = requestId;
        this.feedId = feedId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        // The same slot holds the response's return code on success and errorCode on failure,
        // where the body is null. What that number means therefore depends on the success flag.
        ThreadPoolManager.getDefaultEventBus().post(new PostFeedCommentResponse(requestId, feedId, response.getReturnCode(), true, (stPostFeedCommentRsp) response.getBody()));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMessage)
    {
        ThreadPoolManager.getDefaultEventBus().post(new PostFeedCommentResponse(requestId, feedId, errorCode, false, null));
        return true;
    }
}
