/*
 * Rx map step that ignores its input and replaces it with the number of stored Draft rows whose
 * accountId column matches the active account id, found by an ORM count query.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.Draft;

class DraftCountFunc implements rx.functions.Func1<Integer, Integer> {

    final ProfileFragment fragment;

    DraftCountFunc(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Integer call(Integer integer) {
        // The column name comes from the accountId property name; the query compares it to the
        // current active account id each time the step runs.
        long count = com.orm.query.Select.from(Draft.class).where(com.orm.query.Condition.prop(com.orm.util.NamingHelper.toSQLNameDefault("accountId")).eq((Object) LifePlayApplication.getAccountManager().getActiveAccountId())).count();
        // The long count is narrowed to int, which would wrap only above Integer.MAX_VALUE drafts.
        return (int) count;
    }
}
