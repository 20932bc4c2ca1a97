/*
 * Account manager for LifePlayAccount stored under the name "account"; both methods only forward
 * to the base class's active-account queries.
 */
package com.tencent.oscar.module.account;

import android.content.Context;

import com.tencent.component.account.AccountManager;

public class LifePlayAccountStore extends AccountManager<LifePlayAccount> {

    public LifePlayAccountStore(Context context) {
        super(context, "account");
    }

    public boolean isLoggedIn() {
        return hasActiveAccount();
    }

    public String getCurrentUid() {
        return getActiveAccountId();
    }

}
