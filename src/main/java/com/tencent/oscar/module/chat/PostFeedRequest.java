package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * Request type that FeedRequests.postFeed sends under the PostFeed command.
 */
final class PostFeedRequest extends NetworkRequest
{
    PostFeedRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
