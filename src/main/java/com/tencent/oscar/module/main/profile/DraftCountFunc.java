package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.Draft;

class DraftCountFunc implements rx.c.f<Integer, Integer> {

    final ProfileFragment fragment;

    DraftCountFunc(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Integer a(Integer integer) {
        // The incoming value is ignored. The query filters Draft on the "accountId" column against
        // the active account id.
        long count = com.orm.b.d.a(Draft.class).a(com.orm.b.a_2.a(com.orm.c.d.a("accountId")).a((Object) LifePlayApplication.getAccountManager().getActiveAccountId())).b();
        // The long count is narrowed to int.
        return (int) count;
    }
}
