/*
 * Request type that FeedRequests.deleteFeed sends under the DeleteFeed command.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class DeleteFeedRequest extends NetworkRequest
{
    DeleteFeedRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
