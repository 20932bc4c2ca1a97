/*
 * Runs when a logout started from AboutActivity has finished, and sends the user to
 * SplashActivity.
 */
package com.tencent.oscar.module.settings;

import android.content.Intent;

import com.tencent.oscar.module.splash.SplashActivity;

class LogoutCallback implements com.tencent.component.account.login.LogoutCallback {
    final AboutActivity activity;

    LogoutCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogoutFinished() {
        Intent intent = new Intent(activity, SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing SplashActivity in the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
