package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * Request type that FeedRequests.reportIllegal sends under the ReportIllegal command; it adds no
 * state.
 */
final class ReportIllegalRequest extends NetworkRequest
{
    ReportIllegalRequest(long requestId, String command)
    {
        super(requestId, command);
    }
}
