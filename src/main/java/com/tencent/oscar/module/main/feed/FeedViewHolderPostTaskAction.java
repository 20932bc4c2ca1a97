package com.tencent.oscar.module.main.feed;

/**
 * Forwards each emitted value to holder.showFailed; any value that is not a FeedPostTask makes the
 * cast throw.
 */
final class FeedViewHolderPostTaskAction implements rx.c.b_2 {
   private final NewFeedPageAdapter.ViewHolder holder;

   private FeedViewHolderPostTaskAction(NewFeedPageAdapter.ViewHolder holder) {
      this.holder = holder;
   }

   public static rx.c.b_2 create(NewFeedPageAdapter.ViewHolder holder) {
      return new FeedViewHolderPostTaskAction(holder);
   }

   @Override
   public void a(Object value) {
      this.holder.showFailed((FeedPostTask)value);
   }
}
