/*
 * Handles a tap on the splash ad. It acts only when the user is logged in and the ad has an
 * action. A scheme action (type 2) that has a scheme cancels the pending navigation and opens
 * MainActivity with the ad's scheme URL as data. Every tap that passes the first check is reported
 * with oper_type 2.
 */
package com.tencent.oscar.module.splash;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.account.login2.LoginStatus;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.utils.DeviceUtils;

class SplashAdClickListener implements View.OnClickListener {
    final SplashActivity activity;
    SplashAdClickListener(SplashActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // Taps while logged out, with no ad, or with an ad that has no action do nothing, not even
        // a report, and the scheduled navigation stays in place.
        if (LifePlayApplication.getLoginManager().getLoginStatus() == LoginStatus.LOGIN_SUCCEED
                && activity.mAdInfo != null && activity.mAdInfo.action != null) {
            // Any action type other than 2 opens nothing, but the tap is still reported below.
            switch (activity.mAdInfo.action.type) {
                case 2:
                    if (activity.mAdInfo.action.scheme != null) {
                        Logger.d(SplashActivity.TAG, "splash click schemeURL:" + activity.mAdInfo.action.scheme.schemeURL);

                        // Removing the pending message stops handleMessage from also navigating
                        // after this jump; the splash activity itself is not finished here.
                        if (activity.handler.hasMessages(SplashActivity.MSG_GOTO_MAIN_PAGE)) {
                            Logger.d(SplashActivity.TAG, "removeMessages");
                            activity.handler.removeMessages(SplashActivity.MSG_GOTO_MAIN_PAGE);
                        }

                        Logger.d(SplashActivity.TAG, "goToMainActivity, mInvoker != null,time: " + System.currentTimeMillis());

                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setData(Uri.parse(activity.mAdInfo.action.scheme.schemeURL));
                        activity.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }

            // mAdInfo was already checked above, so every tap that reaches here is reported.
            if (activity.mAdInfo != null) {
                activity.mAdInfo.oper_type = 2;
                DeviceUtils.reportAd(activity.mAdInfo);
            }
        }
    }
}
