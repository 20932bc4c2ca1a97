/*
 * Network request type for chat info list calls, holding the ChatRequests instance that built it.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

class ChatInfoListRequest extends NetworkRequest {
  final ChatRequests owner;

  ChatInfoListRequest(ChatRequests owner, long uin, String cmd) {
    super(uin, cmd);

    this.owner = owner;
  }
}
