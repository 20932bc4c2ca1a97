/*
 * RxJava Action1 bound to one NewFeedPageAdapter.ViewHolder; each emitted value is cast to
 * FeedPostTask and passed to that holder's showFailed.
 */
package com.tencent.oscar.module.main.feed;

final class PostFailedAction implements rx.functions.Action1 {
   private final NewFeedPageAdapter.ViewHolder holder;

   private PostFailedAction(NewFeedPageAdapter.ViewHolder holder) {
      this.holder = holder;
   }

   public static rx.functions.Action1 create(NewFeedPageAdapter.ViewHolder holder) {
      return new PostFailedAction(holder);
   }

   @Override
   public void call(Object value) {
      this.holder.showFailed((FeedPostTask)value);
   }
}
