/*
 * Reports the outcome of a comment delete as a DeleteFeedCommentResponse event on the default
 * event bus. The feed id and the comment object that FeedRequests.deleteFeedComment handed in
 * travel with the event, so listeners know which comment was targeted even when the call fails.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stDeleteFeedCommentRsp;

import CALNEBEX.stMetaComment;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedCommentResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class DeleteFeedCommentCallback implements RequestCallback
{
    final long requestId;
    final String feedId;
    final stMetaComment comment;

    DeleteFeedCommentCallback(long requestId, String feedId, stMetaComment comment)
    {
        this.requestId = requestId;
        this.feedId = feedId;
        this.comment = comment;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        // The body is cast to the delete-comment reply type, so a body of any other type throws a
        // ClassCastException here.
        ThreadPoolManager.getDefaultEventBus().post(new DeleteFeedCommentResponse(requestId, true, feedId, comment, (stDeleteFeedCommentRsp) response.getBody()));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMessage)
    {
        // The failure event keeps both ids and the comment but has a null body.
        ThreadPoolManager.getDefaultEventBus().post(new DeleteFeedCommentResponse(requestId, false, feedId, comment, null));
        return true;
    }
}
