/*
 * When the guide dialog closes, runs the update check and then schedules the jump to the main
 * screen, in that order.
 */
package com.tencent.oscar.module.splash;

import com.tencent.oscar.module.guide.GuideDismissCallback;

class SplashLoginCallback implements GuideDismissCallback {
    final SplashActivity activity;

    SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.checkUpdate();
        this.activity.scheduleMainJump();
    }
}
