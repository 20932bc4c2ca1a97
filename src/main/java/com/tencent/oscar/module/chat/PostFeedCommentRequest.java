package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * Request type that FeedRequests.postFeedComment sends under the PostFeedComment command; it adds
 * no state.
 */
final class PostFeedCommentRequest extends NetworkRequest
{
    PostFeedCommentRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
