/*
 * First stage of FeedPostManager.restoreTasks: loads the saved FeedPostTask rows owned by the
 * active account, highest id first, and emits them one at a time as an Observable.
 */
package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;

import java.util.List;

import rx.Observable;

class PendingFeedPostQuery implements rx.functions.Func1<Integer, Observable<FeedPostTask>> {
   final FeedPostManager manager;

   PendingFeedPostQuery(FeedPostManager manager) {
      this.manager = manager;
   }

   @Override
   public Observable<FeedPostTask> call(Integer integer) {
      // Column names are derived with NamingHelper.toSQLNameDefault, so the query follows the
      // field names mOwnerId and id.
      List<FeedPostTask> list = com.orm.query.Select.from(FeedPostTask.class).where(com.orm.query.Condition.prop(com.orm.util.NamingHelper.toSQLNameDefault("mOwnerId")).eq((Object)LifePlayApplication.getAccountManager().getActiveAccountId())).orderBy(com.orm.util.NamingHelper.toSQLNameDefault("id") + " DESC").list();
      return ListUtils.isEmpty(list)?null:Observable.from(list);
   }
}
