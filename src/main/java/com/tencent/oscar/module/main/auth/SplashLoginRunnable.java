/*
 * After a successful login, tells the host SplashActivity to continue; a detached fragment skips
 * the call, and a host of any other type makes the cast throw.
 */
package com.tencent.oscar.module.main.auth;

import com.tencent.oscar.module.splash.SplashActivity;

class SplashLoginRunnable implements Runnable {
    final AuthFragment fragment;

    SplashLoginRunnable(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SplashActivity activity = (SplashActivity) fragment.getActivity();
        if (null != activity) {
            activity.onLogin();
        }
    }
}
