/*
 * Builds the LifePlayAccountStore that LifePlayApplication.getAccountManager returns. It
 * constructs the store from the Context key that getter passes, which is the application context
 * from Global.
 */
package com.tencent.oscar.app;

import android.content.Context;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.module.account.LifePlayAccountStore;

final class AccountManagerProvider extends LazyInstance<LifePlayAccountStore, Context> {
    @Override
    protected LifePlayAccountStore create(Context key) {
        return createAccountManager(key);
    }

    protected LifePlayAccountStore createAccountManager(Context context) {
        return new LifePlayAccountStore(context);
    }
}
