/*
 * Turns the network result of a GetTopicList request into a TopicListResponse on the default event
 * bus, tagged with the id from requestTopicList. onSuccess forwards the body even if it is null.
 * onError drops the code and message, and both methods return true.
 */
package com.tencent.oscar.module.chat.discovery;

import DALNELOR.stGetTopicListRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class TopicListCallback implements RequestCallback {
  /**
   * Id returned by requestTopicList; subscribers match the event by it.
   */
  final long requestId;

  TopicListCallback(long requestId) {
    this.requestId = requestId;
  }

  @Override
  public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
    ThreadPoolManager.getDefaultEventBus().post(new com.tencent.oscar.utils.executor.response.TopicListResponse(requestId, true,
        (stGetTopicListRsp) response.getBody()));
    return true;
  }

  @Override
  public boolean onError(NetworkRequest request, int resultCode,
                         String message) {
    ThreadPoolManager.getDefaultEventBus().post(new com.tencent.oscar.utils.executor.response.TopicListResponse(requestId, false, null));
    return true;
  }
}
