/*
 * Publishes each feed list fetch outcome as a GetFeedListResponse event on the default event bus,
 * keyed by request id, whatever type number FeedRequests used.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetFeedListRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.GetFeedListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class GetFeedListCallback implements RequestCallback
{
    final long requestId;

    GetFeedListCallback(long requestId)
    {
        this.requestId = requestId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        ThreadPoolManager.getDefaultEventBus().post(new GetFeedListResponse(requestId, true, (stGetFeedListRsp) response.getBody()));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMessage)
    {
        // The failure event has a null body and drops the error code and message; both paths
        // return true.
        ThreadPoolManager.getDefaultEventBus().post(new GetFeedListResponse(requestId, false, null));
        return true;
    }
}
