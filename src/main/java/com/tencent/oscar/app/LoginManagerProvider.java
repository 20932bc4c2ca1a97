package com.tencent.oscar.app;

import android.content.Context;

import com.tencent.component.account.login.LoginService;
import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.module.account.login2.BaseLoginManager;
import com.tencent.oscar.utils.network.wns.WnsLoginManager;

/**
 * Creates the login manager for getLoginManager: its requests go through a LoginService to the
 * WNS login provider. The key is the application context from Global.
 */
final class LoginManagerProvider extends LazyInstance<BaseLoginManager, Context> {
    @Override
    protected BaseLoginManager create(Context key) {
        return new BaseLoginManager(new LoginService(new WnsLoginManager()));
    }
}
