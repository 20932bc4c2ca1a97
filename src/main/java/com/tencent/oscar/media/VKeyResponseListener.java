/*
 * Completes a blocking vkey update. Each callback writes the owner's response field (null on
 * error) and then counts down the latch that getRetryUrl waits on.
 */
package com.tencent.oscar.media;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.util.concurrent.CountDownLatch;

class VKeyResponseListener
        implements RequestCallback
{

    final VKeyRetryLogic owner;
    final CountDownLatch latch;

    VKeyResponseListener(VKeyRetryLogic logic, CountDownLatch countdownlatch)
    {
        owner = logic;
        latch = countdownlatch;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        // The write comes before countDown, so the waiting thread sees it once await returns.
        owner.response = response;
        latch.countDown();
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String message)
    {
        // Only the code and the message are logged; the request itself is not inspected.
        Logger.info(VKeyRetryLogic.TAG, (new StringBuilder()).append("update vkey fail: ").append(code).append(", ").append(message).toString());
        owner.response = null;
        latch.countDown();
        return true;
    }
}
