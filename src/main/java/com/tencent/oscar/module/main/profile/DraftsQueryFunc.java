/*
 * Loads the active account's drafts from the database, newest first by creation time, and emits
 * them one at a time through an Observable. The column names pass through NamingHelper, which
 * turns the field names accountId and createTime into their SQL column names.
 */
package com.tencent.oscar.module.main.profile;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.orm.util.NamingHelper;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.Draft;

import java.util.List;

import rx.Observable;

class DraftsQueryFunc implements rx.functions.Func1<Integer, Observable<Draft>> {
    final DraftsActivity activity;

    DraftsQueryFunc(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Draft> call(Integer draftId) {
        @SuppressWarnings("unchecked")
        List<Draft> drafts = Select.from(Draft.class)
                .where(Condition.prop(NamingHelper.toSQLNameDefault("accountId")).eq((Object) LifePlayApplication.getAccountManager().getActiveAccountId()))
                .orderBy(NamingHelper.toSQLNameDefault("createTime") + " DESC").list();
        return (drafts != null && !drafts.isEmpty()) ? Observable.from(drafts) : null;
    }
}
