/*
 * Contract for push handlers: a blocking call, and an asynchronous one reporting success through a
 * callback.
 */
package com.tencent.wns.data.push;

import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;

public interface IPush {
    void handlePushAsync(QmfDownstream stream, HandlePushCallback callback);

    boolean handlePush(QmfDownstream stream);

    public interface HandlePushCallback {
        void handledSucc();
    }
}
