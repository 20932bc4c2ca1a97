/*
 * Turns the network result of a discovery page request into a DiscoveryPageResponse on the default
 * event bus, tagged with the id that DiscoveryRequests generated. Both methods return true.
 * onSuccess forwards the body as is, even if it is null, and onError drops the code and message.
 */
package com.tencent.oscar.module.chat.discovery;

import DALNELOR.stGetDiscoveryPageDataRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class DiscoveryPageDataCallback implements RequestCallback {
  /**
   * Id returned to the caller of requestDiscoveryPageData; subscribers match the event by it.
   */
  final long requestId;

  DiscoveryPageDataCallback(long requestId) {
    this.requestId = requestId;
  }

  @Override
  public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
    stGetDiscoveryPageDataRsp body = (stGetDiscoveryPageDataRsp) response.getBody();

    ThreadPoolManager.getDefaultEventBus().post(new com.tencent.oscar.utils.executor.response.DiscoveryPageResponse(requestId, true, body));
    return true;
  }

  @Override
  public boolean onError(NetworkRequest request, int resultCode,
                         String message) {
    ThreadPoolManager.getDefaultEventBus().post(new com.tencent.oscar.utils.executor.response.DiscoveryPageResponse(requestId, false, null));
    return true;
  }
}
