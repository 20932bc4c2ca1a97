/*
 * Static entry points for discovery calls. Each method makes a fresh id, turns null string
 * arguments into empty strings before building the request body, sends the request through the
 * sender manager and returns the id. Every method except requestMaterialWithHandler pairs the
 * request with a callback holding that id, which posts a response event carrying it.
 */
package com.tencent.oscar.module.chat.discovery;

import DALNELOR.stGetDiscoveryPageDataReq;
import DALNELOR.stGetMaterialReq;
import DALNELOR.stGetTopicListReq;
import DALNELOR.stGetTopicReq;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.network.RequestCallback;

public class DiscoveryRequests {
  public static long requestDiscoveryPageData(String feed_id,
                                              String attach_info,
                                              int page_size) {
    // The id names the request and is returned so callers can match the DiscoveryPageResponse
    // event.
    long uin = ListUtils.generateId();
    DiscoveryPageDataRequest request = new DiscoveryPageDataRequest(uin,
        "GetDiscoveryPageData");

    // Null arguments are sent as empty strings; for example, requestDiscoveryPageData(null, null,
    // 10) sends feed_id "" and attach_info "".
    if (feed_id == null) {
      feed_id = "";
    }

    if (attach_info == null) {
      attach_info = "";
    }

    // page_size is passed unchanged, with no range check.
    request.request = new stGetDiscoveryPageDataReq(feed_id, 1, attach_info, page_size);
    LifePlayApplication.getSenderManager().send(request,
        new DiscoveryPageDataCallback(uin));

    return uin;
  }

  public static long requestTopicList(String topicMode) {
    long uin = ListUtils.generateId();
    TopicListRequest request = new TopicListRequest(uin, "GetTopicList");

    if (topicMode == null) {
      topicMode = "";
    }

    request.request = new stGetTopicListReq(topicMode);
    LifePlayApplication.getSenderManager().send(request,
        new TopicListCallback(uin));

    return uin;
  }

  public static long requestMaterial(String metaId) {
    long uin = ListUtils.generateId();
    MaterialRequest request = new MaterialRequest(uin, "GetMaterial");

    if (metaId == null) {
      metaId = "";
    }

    request.request = new stGetMaterialReq(metaId);
    LifePlayApplication.getSenderManager().send(request,
        new MaterialCallback(uin));

    return uin;
  }

  /**
   * Unlike requestMaterial, results go to the caller's handler, so this path posts no
   * MaterialResponse event of its own; what happens with the result depends entirely on the
   * handler.
   */
  public static long requestMaterialWithHandler(String metaId,
                                                RequestCallback handler) {
    long uin = ListUtils.generateId();
    MaterialWithHandlerRequest request = new MaterialWithHandlerRequest(uin, "GetMaterial");

    if (metaId == null) {
      metaId = "";
    }

    request.request = new stGetMaterialReq(metaId);
    LifePlayApplication.getSenderManager().send(request, handler);

    return uin;
  }

  public static long requestTopic(String id) {
    long uin = ListUtils.generateId();
    TopicRequest request = new TopicRequest(uin, "GetTopic");

    if (id == null) {
      id = "";
    }

    request.request = new stGetTopicReq(id);
    LifePlayApplication.getSenderManager().send(request,
        new TopicCallback(uin));

    return uin;
  }
}
