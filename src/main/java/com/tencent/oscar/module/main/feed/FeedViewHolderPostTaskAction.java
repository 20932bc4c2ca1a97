package com.tencent.oscar.module.main.feed;

/**
 * Forwards each emitted value to holder.showFailed; any value that is not a FeedPostTask makes the
 * cast throw.
 */
final class FeedViewHolderPostTaskAction implements rx.functions.Action1 {
   private final NewFeedPageAdapter.ViewHolder holder;

   private FeedViewHolderPostTaskAction(NewFeedPageAdapter.ViewHolder holder) {
      this.holder = holder;
   }

   public static rx.functions.Action1 create(NewFeedPageAdapter.ViewHolder holder) {
      return new FeedViewHolderPostTaskAction(holder);
   }

   @Override
   public void call(Object value) {
      this.holder.showFailed((FeedPostTask)value);
   }
}
