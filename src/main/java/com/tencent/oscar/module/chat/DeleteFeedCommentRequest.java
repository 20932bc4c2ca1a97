/*
 * Request type that FeedRequests.deleteFeedComment sends under the DeleteFeedComment command.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class DeleteFeedCommentRequest extends NetworkRequest
{
    DeleteFeedCommentRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
