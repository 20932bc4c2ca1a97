/*
 * Factory behind TencentLoginHelper.getInstance: create forwards the context to createHelper,
 * which calls the helper's package-private constructor.
 */
package com.tencent.oscar.module.account.login;

import android.content.Context;

import com.tencent.component.utils.LazyInstance;

final class TencentLoginHelperFactory extends LazyInstance<TencentLoginHelper, Context> {
    public TencentLoginHelperFactory() {
    }

    protected TencentLoginHelper create(Context context) {
        return this.createHelper(context);
    }

    protected TencentLoginHelper createHelper(Context context) {
        return new TencentLoginHelper(context);
    }
}
