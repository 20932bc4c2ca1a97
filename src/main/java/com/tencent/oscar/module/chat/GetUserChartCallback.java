/*
 * Posts the user chart reply for userId to subscribers as a UserChartResponse.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetUserChartRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.UserChartResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class GetUserChartCallback implements RequestCallback {
    final long userId;

    GetUserChartCallback(long uid) {
        userId = uid;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        // There is no null check here, so a missing body yields a success event carrying a null
        // chart.
        stGetUserChartRsp body = (stGetUserChartRsp) response.getBody();
        ThreadPoolManager.getDefaultEventBus().post(new UserChartResponse(userId, true, body));

        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        // On error, subscribers get success false and a null chart.
        ThreadPoolManager.getDefaultEventBus().post(new UserChartResponse(userId, false, null));

        return true;
    }
}
