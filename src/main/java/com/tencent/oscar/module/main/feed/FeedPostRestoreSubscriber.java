package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.FeedPostHolder;

/**
 * Receives the restored tasks and puts them back in the manager's list.
 */
class FeedPostRestoreSubscriber extends rx.k<FeedPostTask> {
   final FeedPostManager manager;

   FeedPostRestoreSubscriber(FeedPostManager manager) {
      this.manager = manager;
   }

   @Override
   public void e_() {
      this.manager.tasks.clear();
   }

   @Override
   public void b() {
   }

   @Override
   public void a(Throwable e) {
   }

   @Override
   public void a(FeedPostTask task) {
      this.manager.tasks.add(task);
      // Announced like a new task, so the listener receives onTaskAdded for restored tasks too.
      ThreadPoolManager.getTertiaryEventBus().d(new FeedPostHolder(100, task));
      task.onRestore();
   }
}
