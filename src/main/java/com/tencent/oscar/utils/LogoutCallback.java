/*
 * Sends the user to the splash screen through its manager once the login component reports that
 * logout has finished.
 */
package com.tencent.oscar.utils;

class LogoutCallback implements com.tencent.component.account.login.LogoutCallback {
    final LogoutReceiverManager manager;

    LogoutCallback(LogoutReceiverManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLogoutFinished() {
        manager.gotoSplash();
    }

}
