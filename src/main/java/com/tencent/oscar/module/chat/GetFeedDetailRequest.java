/*
 * Request type that FeedRequests.getFeedDetail sends under the GetFeedDetail command; it holds
 * nothing of its own.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

final class GetFeedDetailRequest extends NetworkRequest
{
    GetFeedDetailRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
