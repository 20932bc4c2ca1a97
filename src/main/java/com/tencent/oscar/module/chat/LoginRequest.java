/*
 * Login request that only forwards uid and command to NetworkRequest.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class LoginRequest extends NetworkRequest {
    LoginRequest(long uid, String cmd) {
        super(uid, cmd);
    }
}
