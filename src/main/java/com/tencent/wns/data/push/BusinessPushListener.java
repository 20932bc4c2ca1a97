package com.tencent.wns.data.push;

import com.tencent.wns.jce.PUSHAPI.STMsg;

import java.util.List;

/**
 * Takes the business messages of a push; returns whether they were delivered, so the push may be
 * acknowledged.
 */
public interface BusinessPushListener {
    boolean notifyListener(long uin, List<STMsg> msgList, byte source);
}
