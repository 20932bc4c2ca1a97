/*
 * Final stage of FeedPostManager.restoreTasks: clears the manager's task list when the
 * subscription starts, then for each restored task adds it, announces it with a state-100 event
 * and calls its onRestore.
 */
package com.tencent.oscar.module.main.feed;

import android.util.Log;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.FeedPostHolder;

class FeedPostRestoreSubscriber extends rx.Subscriber<FeedPostTask> {
   final FeedPostManager manager;

   FeedPostRestoreSubscriber(FeedPostManager manager) {
      this.manager = manager;
   }

   @Override
   public void onStart() {
      // onStart runs before any item arrives, so restored tasks replace the current list instead
      // of joining it.
      this.manager.tasks.clear();
   }

   @Override
   public void onCompleted() {
   }

   @Override
   public void onError(Throwable e) {
      Log.e("FeedPostRestoreSubscriber", "restoring post tasks failed", e);
   }

   @Override
   public void onNext(FeedPostTask task) {
      this.manager.tasks.add(task);
      ThreadPoolManager.getTertiaryEventBus().post(new FeedPostHolder(100, task));
      task.onRestore();
   }
}
