package com.tencent.component.account.login;

public interface LogoutCallback {
    void onLogoutFinished();
}
