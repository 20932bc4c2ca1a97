package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * Chain auth status update request that only forwards uid and command to NetworkRequest.
 */
final class SetChainAuthStatusRequest extends NetworkRequest {
    SetChainAuthStatusRequest(long uid, String cmd) {
        super(uid, cmd);
    }
}
