/*
 * Network request type for the GetDiscoveryPageData call built in DiscoveryRequests.
 */
package com.tencent.oscar.module.chat.discovery;

import com.tencent.oscar.utils.network.NetworkRequest;

final class DiscoveryPageDataRequest extends NetworkRequest {
  DiscoveryPageDataRequest(long uin, String cmd) {
    super(uin, cmd);
  }
}
