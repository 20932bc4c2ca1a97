package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * User info update request that only forwards uid and command to NetworkRequest.
 */
final class SetUserInfoRequest extends NetworkRequest {
    SetUserInfoRequest(long uid, String cmd) {
        super(uid, cmd);
    }
}
