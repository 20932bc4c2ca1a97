/*
 * Logout completion callback that opens the splash screen from the profile activity once logout
 * has finished.
 */
package com.tencent.oscar.module.settings;

import android.content.Intent;

import com.tencent.oscar.module.splash.SplashActivity;

import java.lang.ref.WeakReference;

class ProfileLogoutCallback implements com.tencent.component.account.login.LogoutCallback {
    /**
     * Weak, so a pending logout callback does not keep the activity alive.
     */
    private final WeakReference<SetProfileActivity> activityRef;

    public ProfileLogoutCallback(SetProfileActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onLogoutFinished() {
        // If the activity has already been garbage-collected, the splash screen is not started at
        // all.
        SetProfileActivity strongActivity = activityRef.get();
        if (strongActivity != null) {
            strongActivity.startActivity(new Intent(strongActivity, SplashActivity.class));
        }
    }
}
