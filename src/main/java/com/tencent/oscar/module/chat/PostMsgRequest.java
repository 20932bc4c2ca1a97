package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * Request for PostMsg that keeps a reference to the ChatRequests that sent it.
 */
class PostMsgRequest extends NetworkRequest {
  final ChatRequests owner;

  PostMsgRequest(ChatRequests owner, long uin, String cmd) {
    super(uin, cmd);

    this.owner = owner;
  }
}
