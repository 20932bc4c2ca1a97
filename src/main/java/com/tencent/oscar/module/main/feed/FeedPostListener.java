/*
 * Receives FeedPostManager's task-list changes: a task added, posted together with its resulting
 * feed, or cancelled.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

public interface FeedPostListener {
   void onTaskAdded(FeedPostTask task);

   void onTaskPosted(FeedPostTask task, stMetaFeed feed);

   void onTaskCancelled(FeedPostTask task);
}
