/*
 * Callback contract reporting one post task's lifecycle, from start and progress to its end
 * states; only completion carries the resulting feed.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

public interface FeedPostCallback {
   void onStarted(FeedPostTask task);

   void onProgress(FeedPostTask task, int progress);

   void onFailed(FeedPostTask task);

   void onError(FeedPostTask task);

   void onCompleted(FeedPostTask task, stMetaFeed feed);

   void onCanceled(FeedPostTask task);
}
