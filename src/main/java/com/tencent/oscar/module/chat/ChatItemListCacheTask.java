/*
 * Caches the first page of a chat item list. run picks a cache key from the chat id's suffix,
 * serializes the response with JCE and stores the bytes, which ChatRequests.onEventAsync reads
 * back using the same suffix mapping.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetChatItemListReq;
import DALNELOR.stGetChatItemListRsp;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.oscar.utils.cache.RawDataCache;

class ChatItemListCacheTask implements Runnable {
  final ChatRequests owner;
  final stGetChatItemListReq req;
  final stGetChatItemListRsp rsp;

  ChatItemListCacheTask(ChatRequests owner, stGetChatItemListReq req, stGetChatItemListRsp msg) {
    this.owner = owner;
    this.req = req;
    this.rsp = msg;
  }

  @Override
  public void run() {
    String cacheKey = null;

    if (req.chat_id.endsWith("ntc")) {
      cacheKey = "CHAT_ITEM_LIST_FAVOURITE_COMMENT";
    } else if (req.chat_id.endsWith("fan")) {
      cacheKey = "CHAT_ITEM_LIST_FANS";
    } else if (req.chat_id.endsWith("sys")) {
      cacheKey = "CHAT_ITEM_LIST_SYSTEM";
    }

    // Chat ids with any other suffix are not cached; for example, an id ending in "abc" leaves
    // cacheKey null and nothing is written.
    if (cacheKey != null) {
      JceOutputStream outStream = new JceOutputStream();
      rsp.writeTo(outStream);
      RawDataCache.getInstance().put(cacheKey, outStream.toByteArray());
    }
  }
}
