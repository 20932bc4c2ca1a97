/*
 * Publishes the outcome of a feed detail fetch as a GetFeedDetailResponse event on the default
 * event bus, keyed by the id that FeedRequests.getFeedDetail returned.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetFeedDetailRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.GetFeedDetailResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class GetFeedDetailCallback implements RequestCallback
{
    final long requestId;

    GetFeedDetailCallback(long requestId)
    {
        this.requestId = requestId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        ThreadPoolManager.getDefaultEventBus().post(new GetFeedDetailResponse(requestId, true, (stGetFeedDetailRsp) response.getBody()));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMessage)
    {
        // The failure event uses a constructor that also keeps errorCode, so listeners can tell
        // failures apart; its body is null.
        ThreadPoolManager.getDefaultEventBus().post(new GetFeedDetailResponse(requestId, false, null, errorCode));
        return true;
    }
}
