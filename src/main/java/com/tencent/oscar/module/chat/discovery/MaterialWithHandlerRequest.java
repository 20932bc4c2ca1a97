/*
 * Request type used only by requestMaterialWithHandler, whose results go to the caller's handler.
 */
package com.tencent.oscar.module.chat.discovery;

import com.tencent.oscar.utils.network.NetworkRequest;

final class MaterialWithHandlerRequest extends NetworkRequest {
  MaterialWithHandlerRequest(long uin, String cmd) {
    super(uin, cmd);
  }
}
