/*
 * Turns the network result of a GetMaterial request into a MaterialResponse on the default event
 * bus, tagged with the id from requestMaterial. onSuccess forwards the body even if it is null.
 * onError drops the code and message, and both methods return true.
 */
package com.tencent.oscar.module.chat.discovery;

import DALNELOR.stGetMaterialRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class MaterialCallback implements RequestCallback {
  /**
   * Id returned by requestMaterial; subscribers match the event by it.
   */
  final long requestId;

  MaterialCallback(long requestId) {
    this.requestId = requestId;
  }

  @Override
  public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
    ThreadPoolManager.getDefaultEventBus().post(new com.tencent.oscar.utils.executor.response.MaterialResponse(requestId, true,
        (stGetMaterialRsp) response.getBody()));
    return true;
  }

  @Override
  public boolean onError(NetworkRequest request, int resultCode,
                         String message) {
    ThreadPoolManager.getDefaultEventBus().post(new com.tencent.oscar.utils.executor.response.MaterialResponse(requestId, false, null));
    return true;
  }
}
