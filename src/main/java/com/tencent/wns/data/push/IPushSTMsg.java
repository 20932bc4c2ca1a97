/*
 * Contract for handlers of single tagged push messages, blocking or asynchronous with a success
 * callback, given the uin.
 */
package com.tencent.wns.data.push;

import com.tencent.wns.jce.PUSHAPI.STMsg;

public interface IPushSTMsg {
    public void handleSTMsgAsync(STMsg msg, Long uin, HandlePushSTMsgCallback callback);

    public boolean handleSTMsg(STMsg msg, Long uin);

    public interface HandlePushSTMsgCallback {
        void handledSucc();
    }

}
