/*
 * Network request type for the GetFriendRankList call, built by UserApi.getFriendRankList.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class FriendRankListRequest extends NetworkRequest {
    FriendRankListRequest(long seq, String command) {
        super(seq, command);
    }
}
