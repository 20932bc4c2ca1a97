package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * User search request that only forwards uid and command to NetworkRequest.
 */
final class SearchUsersRequest extends NetworkRequest {
    SearchUsersRequest(long uid, String cmd) {
        super(uid, cmd);
    }
}
