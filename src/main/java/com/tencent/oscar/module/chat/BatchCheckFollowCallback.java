/*
 * Bridges a BatchCheckFollow network reply to the event bus for UserApi.batchCheckFollow callers,
 * who get the call's id as its return value and match events by it.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stBatchCheckFollowRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.BatchFollowCheckResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

/**
 * Posts the raw batch follow result as a BatchFollowCheckResponse keyed by requestId; an error
 * posts success false with no body.
 */
final class BatchCheckFollowCallback implements RequestCallback {
    /**
     * The same value is used as the request's sequence id in UserApi.batchCheckFollow, and it is
     * copied into every event this callback posts.
     */
    final long requestId;

    BatchCheckFollowCallback(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        // The body is cast to stBatchCheckFollowRsp and forwarded without inspection, leaving
        // subscribers to read the per-user results.
        BatchFollowCheckResponse msg = new BatchFollowCheckResponse(requestId, true, (stBatchCheckFollowRsp)
                response.getBody());
        ThreadPoolManager.getDefaultEventBus().post(msg);
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMsg) {
        // errorCode and errorMsg are not forwarded, so subscribers see only success false.
        BatchFollowCheckResponse msg = new BatchFollowCheckResponse(requestId, false, null);
        ThreadPoolManager.getDefaultEventBus().post(msg);
        return true;
    }
}
