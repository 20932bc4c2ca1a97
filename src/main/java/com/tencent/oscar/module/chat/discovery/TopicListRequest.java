/*
 * Network request type for the GetTopicList call made by requestTopicList.
 */
package com.tencent.oscar.module.chat.discovery;

import com.tencent.oscar.utils.network.NetworkRequest;

final class TopicListRequest extends NetworkRequest {
  TopicListRequest(long uin, String cmd) {
    super(uin, cmd);
  }
}
