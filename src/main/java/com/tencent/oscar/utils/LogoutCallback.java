package com.tencent.oscar.utils;

import com.tencent.component.account.login.LoginListener;

class LogoutCallback implements LoginListener {
    final LogoutReceiverManager manager;

    LogoutCallback(LogoutReceiverManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLogoutFinished() {
        manager.gotoSplash();
    }

}
