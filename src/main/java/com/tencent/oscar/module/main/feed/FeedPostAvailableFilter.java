/*
 * RxJava predicate in FeedPostManager's restore pipeline that keeps only tasks whose isAvailable()
 * returns true; the manager reference is never read.
 */
package com.tencent.oscar.module.main.feed;

class FeedPostAvailableFilter implements rx.functions.Func1<FeedPostTask, Boolean> {
   final FeedPostManager manager;

   FeedPostAvailableFilter(FeedPostManager manager) {
      this.manager = manager;
   }

   @Override
   public Boolean call(FeedPostTask feedPostTask) {
      return Boolean.valueOf(feedPostTask.isAvailable());
   }
}
