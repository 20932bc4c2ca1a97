/*
 * Chain auth status query request that only forwards uid and command to NetworkRequest.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class GetChainAuthStatusRequest extends NetworkRequest {
    GetChainAuthStatusRequest(long uid, String cmd) {
        super(uid, cmd);
    }
}
