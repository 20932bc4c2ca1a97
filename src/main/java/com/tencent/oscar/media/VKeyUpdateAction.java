/*
 * Rx Action1 that captures a vkey reply, the failed url, and the update's begin and end times. For
 * each emitted Integer, it calls the owner's onVKeyUpdated with them; getRetryUrl subscribes it on
 * the main thread.
 */
package com.tencent.oscar.media;

import DALNELOR.stUpdateVKeyRsp;

import rx.functions.Action1;

final class VKeyUpdateAction implements Action1
{

    private final VKeyRetryLogic owner;
    private final stUpdateVKeyRsp rsp;
    private final String url;
    /**
     * Holds the begin time taken in getRetryUrl before sending; endMillis is the time at which the
     * reply was read.
     */
    private final long startMillis;
    private final long endMillis;

    private VKeyUpdateAction(VKeyRetryLogic logic, stUpdateVKeyRsp rsp, String url, long startTime, long endTime)
    {
        owner = logic;
        this.rsp = rsp;
        this.url = url;
        startMillis = startTime;
        endMillis = endTime;
    }

    public static Action1 create(VKeyRetryLogic owner, stUpdateVKeyRsp rsp, String url, long startTime, long endTime)
    {
        return new VKeyUpdateAction(owner, rsp, url, startTime, endTime);
    }

    @Override
    public void call(Object aObject)
    {
        owner.onVKeyUpdated(rsp, url, startMillis, endMillis, (Integer) aObject);
    }
}
