/*
 * Request type that FeedRequests uses for every GetFeedList call, whatever the list type; it adds
 * no state.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class GetFeedListRequest extends NetworkRequest
{
    GetFeedListRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
