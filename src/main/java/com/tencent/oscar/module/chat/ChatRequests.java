/*
 * Issues chat requests and turns their results into response events on the default event bus. Each
 * request method builds a NetworkRequest with a fresh id and tags it with a type. It then either
 * hands the request to the sender manager with this object as callback or, when localOnly, posts
 * it to the event bus so that onEventAsync answers from the raw data cache. onSuccess posts a
 * success event and, for first pages of list requests, schedules a cache task. The cache keys
 * written by the cache tasks must match those read in onEventAsync.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stGetChatInfoListReq;
import DALNELOR.stGetChatInfoListRsp;
import DALNELOR.stGetChatItemListReq;
import DALNELOR.stGetChatItemListRsp;
import DALNELOR.stPostMsgReq;
import DALNELOR.stPostMsgRsp;
import DALNELOR.stResetUnreadMsgNumReq;
import DALNELOR.stResetUnreadMsgNumRsp;

import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.message.UnreadMsgManager;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

// Request types: 1 chat info list, 2 chat item list, 3 reset unread count, 4 post message.
public class ChatRequests implements RequestCallback {
  /**
   * Dispatches on the request type. A null body is treated as a failure and routed to onError with
   * the response's code and message, so for types 1 to 4 subscribers get one event either way.
   */
  @Override
  public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
    // Set to false only for an unknown request type.
    boolean normalRequest = true;

    switch (request.getRequestType()) {
      case 1:
        stGetChatInfoListRsp chatInfoListRsp = (stGetChatInfoListRsp) response.getBody();

        if (chatInfoListRsp != null) {
          ThreadPoolManager.getDefaultEventBus().post(
              new com.tencent.oscar.utils.request.rsp.ChatInfoListResponse(
                  request.uin, true, chatInfoListRsp));

          // Only the first page is cached
          if (TextUtils.isEmpty(((stGetChatInfoListReq) request.request).attach_info)) {
            // Serialization and the cache write are handed to the single-thread executor instead
            // of running on the callback thread.
            ThreadPoolManager.getSingleThreadExecutor().execute(
                new ChatInfoListCacheTask(this, chatInfoListRsp));
          }
        } else {
          onError(request, response.getResultCode(), response.getErrorMessage());
        }
        break;
      case 2:
        stGetChatItemListRsp chatItemListRsp = (stGetChatItemListRsp) response.getBody();

        if (chatItemListRsp != null) {
          ThreadPoolManager.getDefaultEventBus().post(
              new com.tencent.oscar.utils.request.rsp.ChatItemListResponse(
                  request.uin, true, chatItemListRsp));

          // The sent request is needed for the attach_info check here and, inside the cache task,
          // for the chat id suffix that picks the cache key.
          stGetChatItemListReq chatItemListReq = (stGetChatItemListReq) request.request;

          // Same rule as type 1: a null or empty attach_info marks the first page, which is the
          // only page cached.
          if (TextUtils.isEmpty(chatItemListReq.attach_info)) {
            ThreadPoolManager.getSingleThreadExecutor().execute(
                new ChatItemListCacheTask(this, chatItemListReq, chatItemListRsp));
          }
        } else {
          onError(request, response.getResultCode(), response.getErrorMessage());
        }
        break;
      case 3:
        stResetUnreadMsgNumRsp resetUnreadRsp = (stResetUnreadMsgNumRsp) response.getBody();

        if (resetUnreadRsp != null) {
          // The chat id comes from the sent request, not the response. The unread manager is told
          // to clear that chat before the success event is posted.
          UnreadMsgManager.getInstance().sendClearUnread(
              ((stResetUnreadMsgNumReq) request.request).chat_id);

          ThreadPoolManager.getDefaultEventBus().post(
              new com.tencent.oscar.utils.request.rsp.ResetUnreadResponse(
                  request.uin, true, resetUnreadRsp));
        } else {
          onError(request, response.getResultCode(), response.getErrorMessage());
        }
        break;

      case 4:
        stPostMsgRsp postMsgRsp = (stPostMsgRsp) response.getBody();

        if (postMsgRsp != null) {
          ThreadPoolManager.getDefaultEventBus().post(
              new com.tencent.oscar.utils.request.rsp.PostMsgResponse(
                  request.uin, true, postMsgRsp));
        } else {
          onError(request, response.getResultCode(), response.getErrorMessage());
        }
        break;
      default:
        normalRequest = false;
        break;
    }

    return normalRequest;
  }

  @Override
  public boolean onError(NetworkRequest request, int resultCode, String message) {
    boolean normalRequest = true;

    switch (request.getRequestType()) {
      case 1:
        ThreadPoolManager.getDefaultEventBus().post(
            new com.tencent.oscar.utils.request.rsp.ChatInfoListResponse(
                request.uin, false, null, message));
        break;
      case 2:
        ThreadPoolManager.getDefaultEventBus().post(
            new com.tencent.oscar.utils.request.rsp.ChatItemListResponse(
                request.uin, false, null, message));
        break;
      case 3:
        ThreadPoolManager.getDefaultEventBus().post(
            new com.tencent.oscar.utils.request.rsp.ResetUnreadResponse(
                request.uin, false, null, message));
        break;
      case 4:
        ThreadPoolManager.getDefaultEventBus().post(
            new com.tencent.oscar.utils.request.rsp.PostMsgResponse(
                request.uin, false, null, message));
        break;
      default:
        normalRequest = false;
        break;
    }

    return normalRequest;
  }

  /**
   * Returns the generated id, which is also the uin carried by the response event, so callers
   * match events to their request by it. A localOnly call returns the cached first page whatever
   * attach_info is.
   */
  public long requestChatInfoList(String attach_info, boolean localOnly) {
    long uin = ListUtils.generateId();
    ChatInfoListRequest request = new ChatInfoListRequest(this, uin, "GetChatInfoList");
    request.request = new stGetChatInfoListReq(attach_info);
    // Type 1 selects the chat info branches in onSuccess, onError and onEventAsync.
    request.setRequestType(1);

    // Local requests are answered from the cache in onEventAsync
    if (localOnly) {
      // getEventBus registers this object first, so greenrobot EventBus delivers the request to
      // onEventAsync on a background thread.
      getEventBus().post(request);
    } else {
      LifePlayApplication.getSenderManager().send(request, this);
    }

    return uin;
  }

  /**
   * Same flow as requestChatInfoList, with type 2. localOnly reads the cache entry picked by the
   * chat id suffix.
   */
  public long requestChatItemList(String chatId, String attachInfo, boolean localOnly) {
    long uin = ListUtils.generateId();
    ChatItemListRequest request = new ChatItemListRequest(this, uin, "GetChatItemList");
    // The request struct takes attachInfo before chatId, the reverse of this method's parameter
    // order.
    request.request = new stGetChatItemListReq(attachInfo, chatId);
    request.setRequestType(2);

    if (localOnly) {
      getEventBus().post(request);
    } else {
      LifePlayApplication.getSenderManager().send(request, this);
    }

    return uin;
  }

  /**
   * Always goes to the network; types 3 and 4 have no local path.
   */
  public long resetUnreadMsgNum(String chatId) {
    long uin = ListUtils.generateId();
    NetworkRequest request = new ResetUnreadMsgNumRequest(this, uin, "ResetUnreadMsgNum");
    request.request = new stResetUnreadMsgNumReq(chatId);
    request.setRequestType(3);

    LifePlayApplication.getSenderManager().send(request, this);

    return uin;
  }

  /**
   * msgType and msgBody go straight into the request. The returned id matches the uin of the
   * PostMsgResponse event.
   */
  public long postMsg(String chatId, int msgType, String msgBody) {
    long uin = ListUtils.generateId();
    NetworkRequest request = new PostMsgRequest(this, uin, "PostMsg");
    request.request = new stPostMsgReq(chatId, msgType, msgBody);
    request.setRequestType(4);

    LifePlayApplication.getSenderManager().send(request, this);

    return uin;
  }

  /**
   * Registers this object on first use so onEventAsync can receive posted requests. The
   * isRegistered check avoids a second registration on later calls.
   */
  private de.greenrobot.event.EventBus getEventBus() {
    de.greenrobot.event.EventBus eventBus = ThreadPoolManager.getDefaultEventBus();

    if (!eventBus.isRegistered(this)) {
      eventBus.register(this);
    }

    return eventBus;
  }

  /**
   * Answers localOnly requests from the raw data cache. It decodes the bytes written by the cache
   * tasks back into a response and posts a success event, or posts a failure event with a null
   * body and message when nothing is cached. Other types are ignored.
   */
  public void onEventAsync(NetworkRequest request) {
    switch (request.getRequestType()) {
      case 1: {
        byte[] data = RawDataCache.getInstance().get("CHAT_INFO_LIST");

        // A missing or zero-length entry counts as a cache miss.
        if (data != null && data.length > 0) {
          JceInputStream decoder = new JceInputStream(data);
          stGetChatInfoListRsp response = new stGetChatInfoListRsp();
          response.readFrom(decoder);

          ThreadPoolManager.getDefaultEventBus().post(
              new com.tencent.oscar.utils.request.rsp.ChatInfoListResponse(
                  request.uin, true, response));
        } else {
          ThreadPoolManager.getDefaultEventBus().post(
              new com.tencent.oscar.utils.request.rsp.ChatInfoListResponse(
                  request.uin, false, null, null));
        }
        break;
      }
      case 2: {
        stGetChatItemListReq req = (stGetChatItemListReq) request.request;
        String cacheKey = null;

        // This suffix-to-key mapping must match ChatItemListCacheTask, or local reads miss what
        // was written. For example, chat id "123fan" maps to CHAT_ITEM_LIST_FANS in both places.
        if (req.chat_id.endsWith("ntc")) {
          cacheKey = "CHAT_ITEM_LIST_FAVOURITE_COMMENT";
        } else if (req.chat_id.endsWith("fan")) {
          cacheKey = "CHAT_ITEM_LIST_FANS";
        } else if (req.chat_id.endsWith("sys")) {
          cacheKey = "CHAT_ITEM_LIST_SYSTEM";
        }

        // For any other suffix nothing is posted, so a caller waiting on this uin gets no event.
        if (cacheKey != null) {
          byte[] data = RawDataCache.getInstance().get(cacheKey);

          if (data != null && data.length > 0) {
            JceInputStream decoder = new JceInputStream(data);
            stGetChatItemListRsp response = new stGetChatItemListRsp();
            response.readFrom(decoder);

            ThreadPoolManager.getDefaultEventBus().post(
                new com.tencent.oscar.utils.request.rsp.ChatItemListResponse(
                    request.uin, true, response));
          } else {
            ThreadPoolManager.getDefaultEventBus().post(
                new com.tencent.oscar.utils.request.rsp.ChatItemListResponse(
                    request.uin, false, null, null));
          }
        }
        break;
      }
      default:
        break;
    }
  }
}
