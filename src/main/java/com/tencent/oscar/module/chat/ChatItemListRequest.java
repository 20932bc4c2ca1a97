/*
 * Network request type for chat item list calls, holding the ChatRequests instance that built it.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

class ChatItemListRequest extends NetworkRequest {
  final ChatRequests owner;

  ChatItemListRequest(ChatRequests owner, long uin, String cmd) {
    super(uin, cmd);

    this.owner = owner;
  }
}
