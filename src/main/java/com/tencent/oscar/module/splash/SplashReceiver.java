/*
 * Receives auto-login result broadcasts for the splash activity. If the shared showGuide flag is
 * set, it shows the guide dialog first and leaves the login result to ReceiverLoginCallback on
 * dismiss. Otherwise it checks for updates and dispatches success or failure right away.
 */
package com.tencent.oscar.module.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.module.guide.GuideDialog;
import com.tencent.oscar.utils.LoginActions;

class SplashReceiver extends BroadcastReceiver {

    final SplashActivity activity;

    SplashReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SplashActivity.showGuide) {
            activity.checkUpdate();
            if (LoginActions.actionAutoLoginSucceed.equals(intent.getAction())) {
                activity.onAutoLoginSuccess();
            } else if (LoginActions.actionAutoLoginFailed.equals(intent.getAction())) {
                activity.onAutoLoginFailed();
            }
        } else {
            Logger.info(SplashActivity.TAG, "after auto login show Guide dialog");
            // Cleared before the dialog opens, so a later broadcast is handled directly instead of
            // showing the guide again.
            SplashActivity.showGuide = false;
            activity.guideDialog = GuideDialog.showGuideDialog(this.activity, new ReceiverLoginCallback(this, intent));
        }
    }
}
