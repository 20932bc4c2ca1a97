/*
 * Carries a login result from a background thread onto the main thread and hands it to
 * AuthFragment.handleAuthResult, dropping it when the fragment's activity is no longer alive.
 */
package com.tencent.oscar.module.main.auth;

import android.os.Bundle;

class AuthFinishedRunnable implements Runnable {
    final AuthFragment fragment;
    final int resultCode;
    final Bundle bundle;

    AuthFinishedRunnable(AuthFragment fragment, int resultCode, Bundle bundle) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (fragment.isActivityAlive()) {
            fragment.handleAuthResult(resultCode, bundle);
        }
    }
}
