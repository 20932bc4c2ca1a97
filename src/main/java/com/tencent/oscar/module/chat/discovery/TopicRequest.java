/*
 * Network request type for the GetTopic call made by requestTopic.
 */
package com.tencent.oscar.module.chat.discovery;

import com.tencent.oscar.utils.network.NetworkRequest;

final class TopicRequest extends NetworkRequest {
  TopicRequest(long uin, String cmd) {
    super(uin, cmd);
  }
}
