/*
 * Handles the server reply to one task's feed post request. On success it broadcasts a
 * PostFeedResponse, fills the returned feed's poster, material id and description from local data,
 * and sets the task to state 4 with that feed. On error it broadcasts a failed PostFeedResponse
 * and marks the task failed. Both paths return true.
 */
package com.tencent.oscar.module.main.feed;

import DALNELOR.stPostFeedRsp;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.PostFeedResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

class FeedPostUploadReplyHandler implements RequestCallback {
   final FeedPostTask task;

   FeedPostUploadReplyHandler(FeedPostTask task) {
      this.task = task;
   }

   @Override
   public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
      Logger.d(FeedPostTask.TAG, "upload postFeed success onReply");
      // The broadcast goes out before the patching below and carries the same body object that is
      // then modified.
      ThreadPoolManager.getDefaultEventBus().post(new PostFeedResponse(-1L, true, (stPostFeedRsp)response.getBody()));
      stMetaFeed feed = ((stPostFeedRsp)response.getBody()).feed;
      // The poster object is filled only when a current user exists, while poster_id is always set
      // from the active account.
      if(LifePlayApplication.getCurrUser() != null) {
         feed.poster = LifePlayApplication.getCurrUser().toStMetaPerson();
      }

      feed.poster_id = LifePlayApplication.getAccountManager().getActiveAccountId();
      feed.material_desc = this.task.mMaterialName;
      feed.material_id = this.task.mMaterialId;
      // response.getBody().feed is the same object as feed, so the task receives the patched feed.
      this.task.setState(4, ((stPostFeedRsp)response.getBody()).feed);
      return true;
   }

   @Override
   public boolean onError(NetworkRequest request, int errCode, String errMsg) {
      Logger.e(FeedPostTask.TAG, "upload postFeed error:" + errCode + ",msg:" + errMsg);
      ThreadPoolManager.getDefaultEventBus().post(new PostFeedResponse(-1L, false, null));
      this.task.setState(FeedPostTask.STATE_FAILED);
      return true;
   }
}
