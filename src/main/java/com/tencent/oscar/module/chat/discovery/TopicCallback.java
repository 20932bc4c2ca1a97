/*
 * Turns the network result of a GetTopic request into a TopicResponse on the default event bus,
 * tagged with the id from requestTopic. onSuccess forwards the body even if it is null. onError
 * drops the code and message, and both methods return true.
 */
package com.tencent.oscar.module.chat.discovery;

import DALNELOR.stGetTopicRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class TopicCallback implements RequestCallback {
  /**
   * Id returned by requestTopic; subscribers match the event by it.
   */
  final long requestId;

  TopicCallback(long requestId) {
    this.requestId = requestId;
  }

  @Override
  public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
    ThreadPoolManager.getDefaultEventBus().post(new com.tencent.oscar.utils.executor.response.TopicResponse(requestId, true,
        (stGetTopicRsp) response.getBody()));
    return true;
  }

  @Override
  public boolean onError(NetworkRequest request, int resultCode,
                         String message) {
    ThreadPoolManager.getDefaultEventBus().post(new com.tencent.oscar.utils.executor.response.TopicResponse(requestId, false, null));
    return true;
  }
}
