/*
 * Reports the outcome of a report request as an EmptyResponse on the default event bus. The event
 * holds only the id from FeedRequests.reportIllegal and a success flag; no reply body or feed id
 * is kept.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.EmptyResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class ReportIllegalCallback implements RequestCallback
{
    final long requestId;

    ReportIllegalCallback(long requestId)
    {
        this.requestId = requestId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        ThreadPoolManager.getDefaultEventBus().post(new EmptyResponse(requestId, true));
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMessage)
    {
        // The error code and message are dropped on failure.
        ThreadPoolManager.getDefaultEventBus().post(new EmptyResponse(requestId, false));
        return true;
    }
}
