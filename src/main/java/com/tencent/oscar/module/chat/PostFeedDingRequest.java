package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * Request type that FeedRequests.postFeedDing sends under the PostFeedDing command; it adds no
 * state.
 */
final class PostFeedDingRequest extends NetworkRequest
{
    PostFeedDingRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
