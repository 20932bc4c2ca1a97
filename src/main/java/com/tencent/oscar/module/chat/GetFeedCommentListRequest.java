/*
 * Request type that FeedRequests.getFeedCommentList sends under the GetFeedCommentList command; it
 * adds no state.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class GetFeedCommentListRequest extends NetworkRequest
{
    GetFeedCommentListRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
