/*
 * Publishes the result of a comment list fetch as a GetFeedCommentListResponse event on the
 * default event bus, keyed by the id that FeedRequests.getFeedCommentList returned.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetFeedCommentListRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.GetFeedCommentListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class GetFeedCommentListCallback implements RequestCallback
{
    final long requestId;

    GetFeedCommentListCallback(long requestId)
    {
        this.requestId = requestId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        // On success the body is cast to the comment list reply. On error the event carries a null
        // body and the false flag, so listeners check the flag before reading the body.
        ThreadPoolManager.getDefaultEventBus().post(new GetFeedCommentListResponse(requestId, true, (stGetFeedCommentListRsp) response.getBody()));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMessage)
    {
        ThreadPoolManager.getDefaultEventBus().post(new GetFeedCommentListResponse(requestId, false, null));
        return true;
    }
}
