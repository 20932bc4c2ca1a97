/*
 * Runs on AuthFragment's auth thread and sends the WeChat AuthArgs, which hold only id and type,
 * to the login manager with the fragment as callback.
 */
package com.tencent.oscar.module.main.auth;

import com.tencent.component.account.login.LoginBasic;
import com.tencent.oscar.app.LifePlayApplication;

class WechatLoginRunnable implements Runnable {
    final AuthFragment fragment;
    final LoginBasic.AuthArgs args;

    WechatLoginRunnable(AuthFragment fragment, LoginBasic.AuthArgs args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void run() {
        LifePlayApplication.getLoginManager().auth(args, fragment, null);
    }
}
