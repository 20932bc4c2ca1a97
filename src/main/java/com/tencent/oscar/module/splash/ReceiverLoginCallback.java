/*
 * Defers the handling of an auto-login broadcast until the guide dialog closes: on dismiss it runs
 * the update check, then routes the saved intent's action to the activity's success or failure
 * handler.
 */
package com.tencent.oscar.module.splash;

import android.content.Intent;

import com.tencent.oscar.module.guide.GuideDismissCallback;
import com.tencent.oscar.utils.LoginActions;

class ReceiverLoginCallback implements GuideDismissCallback {
    final SplashReceiver receiver;
    final Intent intent;

    ReceiverLoginCallback(SplashReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void onDismiss() {
        this.receiver.activity.checkUpdate();
        // Actions other than the two auto-login ones get only the update check.
        if (LoginActions.actionAutoLoginSucceed.equals(intent.getAction())) {
            this.receiver.activity.onAutoLoginSuccess();
        } else if (LoginActions.actionAutoLoginFailed.equals(intent.getAction())) {
            this.receiver.activity.onAutoLoginFailed();
        }
    }
}
