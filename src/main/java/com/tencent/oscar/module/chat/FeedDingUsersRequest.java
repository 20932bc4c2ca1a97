/*
 * Network request type for the GetFeedDingUsers call, built by UserApi.getFeedDingUsers.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class FeedDingUsersRequest extends NetworkRequest {
    FeedDingUsersRequest(long seq, String command) {
        super(seq, command);
    }
}
