package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;

import java.util.List;

import rx.c_2;

class PendingFeedPostQuery implements rx.c.f<Integer, c_2<FeedPostTask>> {
   final FeedPostManager manager;

   PendingFeedPostQuery(FeedPostManager manager) {
      this.manager = manager;
   }

   @Override
   public c_2<FeedPostTask> a(Integer integer) {
      // Loads the active account's saved tasks, newest id first.
      List<FeedPostTask> list = com.orm.b.d.a(FeedPostTask.class).a(com.orm.b.a_2.a(com.orm.c.d.a("mOwnerId")).a((Object)LifePlayApplication.getAccountManager().getActiveAccountId())).a(com.orm.c.d.a("id") + " DESC").a();
      // When no rows match, null is returned instead of a stream.
      return ListUtils.isEmpty(list)?null:c_2.a(list);
   }
}
