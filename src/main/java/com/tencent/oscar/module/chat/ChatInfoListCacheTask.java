/*
 * Serializes a chat info list response with JCE and stores the bytes under the key CHAT_INFO_LIST,
 * where ChatRequests.onEventAsync reads and decodes them for local-only requests.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetChatInfoListRsp;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.oscar.utils.cache.RawDataCache;

class ChatInfoListCacheTask implements Runnable {
  final ChatRequests owner;
  final stGetChatInfoListRsp rsp;

  ChatInfoListCacheTask(ChatRequests owner, stGetChatInfoListRsp msg) {
    this.owner = owner;
    this.rsp = msg;
  }

  @Override
  public void run() {
    JceOutputStream outStream = new JceOutputStream();
    rsp.writeTo(outStream);
    RawDataCache.getInstance().put("CHAT_INFO_LIST", outStream.toByteArray());
  }
}
