package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * Request for ResetUnreadMsgNum that keeps a reference to the ChatRequests that sent it.
 */
class ResetUnreadMsgNumRequest extends NetworkRequest {
  final ChatRequests owner;

  ResetUnreadMsgNumRequest(ChatRequests owner, long uin, String cmd) {
    super(uin, cmd);

    this.owner = owner;
  }
}
