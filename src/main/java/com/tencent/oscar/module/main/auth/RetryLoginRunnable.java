/*
 * Resends the last successful OAuth credentials to the login manager after error 600, running on
 * the auth thread.
 */
package com.tencent.oscar.module.main.auth;

import com.tencent.oscar.app.LifePlayApplication;

class RetryLoginRunnable implements Runnable {
    final AuthFragment fragment;

    RetryLoginRunnable(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LifePlayApplication.getLoginManager().auth(fragment.lastAuthArgs, fragment, null);
    }
}
