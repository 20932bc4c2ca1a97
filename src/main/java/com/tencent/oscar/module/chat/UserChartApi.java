/*
 * Sends a GetUserChart request carrying the given argument map and returns its id, which is also
 * handed to GetUserChartCallback.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetUserChartReq;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;

import java.util.Map;

public class UserChartApi {
    public static long getUserChart(Map<String, String> args) {
        long id = ListUtils.newId();
        GetUserChartRequest request = new GetUserChartRequest(id, "GetUserChart");
        request.request = new stGetUserChartReq(args);
        LifePlayApplication.getSenderManager().send(request, new GetUserChartCallback(id));
        return id;
    }
}
