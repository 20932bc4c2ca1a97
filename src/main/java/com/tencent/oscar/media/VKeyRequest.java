/*
 * NetworkRequest subclass that also keeps the VKeyRetryLogic that created it.
 */
package com.tencent.oscar.media;

import com.tencent.oscar.utils.network.NetworkRequest;

class VKeyRequest extends NetworkRequest
{

    final VKeyRetryLogic owner;

    VKeyRequest(VKeyRetryLogic logic, long seq, String cmd)
    {
        super(seq, cmd);
        owner = logic;
    }
}
