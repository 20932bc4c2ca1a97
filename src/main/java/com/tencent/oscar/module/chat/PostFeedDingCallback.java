/*
 * Publishes the outcome of a ding request as a PostFeedDingResponse event on the default event
 * bus. The event is keyed by request id and carries the feed id as FeedRequests.postFeedDing
 * passed it, which may be null.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stPostFeedDingRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.PostFeedDingResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class PostFeedDingCallback implements RequestCallback
{
    final long requestId;
    final String feedId;

    PostFeedDingCallback(long requestId, String feedId)
    {
        this.requestId = requestId;
        this.feedId = feedId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        ThreadPoolManager.getDefaultEventBus().post(new PostFeedDingResponse(requestId, true, feedId, (stPostFeedDingRsp) response.getBody()));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMessage)
    {
        // Failure keeps the feed id but sends a null body and no error code.
        ThreadPoolManager.getDefaultEventBus().post(new PostFeedDingResponse(requestId, false, feedId, null));
        return true;
    }
}
