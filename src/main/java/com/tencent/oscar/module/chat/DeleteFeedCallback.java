/*
 * Turns the outcome of a feed delete into one DeleteFeedResponse event on the default event bus.
 * The event carries the request id and feed id, so listeners can match it to the id that
 * FeedRequests.deleteFeed returned.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class DeleteFeedCallback implements RequestCallback
{
    final long requestId;
    final String feedId;

    DeleteFeedCallback(long requestId, String feedId)
    {
        this.requestId = requestId;
        this.feedId = feedId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        ThreadPoolManager.getDefaultEventBus().post(new DeleteFeedResponse(requestId, true, feedId));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMessage)
    {
        // Failure sends the same ids with the flag false, and the error code and message are
        // dropped.
        ThreadPoolManager.getDefaultEventBus().post(new DeleteFeedResponse(requestId, false, feedId));
        return true;
    }
}
