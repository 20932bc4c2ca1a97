/*
 * Network request type for the GetMaterial call made by requestMaterial.
 */
package com.tencent.oscar.module.chat.discovery;

import com.tencent.oscar.utils.network.NetworkRequest;

final class MaterialRequest extends NetworkRequest {
  MaterialRequest(long uin, String cmd) {
    super(uin, cmd);
  }
}
