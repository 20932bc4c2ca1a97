/*
 * Handles the skip button. It replaces any pending navigation message with one sent at once, so
 * handleMessage then goes to MainActivity or the auth fragment depending on authFragmentPending.
 * The ad is then reported with oper_type 3.
 */
package com.tencent.oscar.module.splash;

import android.view.View;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.utils.DeviceUtils;

class SplashSkipListener implements View.OnClickListener {
    final SplashActivity activity;
    SplashSkipListener(SplashActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Logger.d(SplashActivity.TAG, "onclick skip");
        // Removing the timed message first keeps it from firing a second navigation later.
        if (activity.handler.hasMessages(SplashActivity.MSG_GOTO_MAIN_PAGE)) {
            Logger.d(SplashActivity.TAG, "removeMessages");
            activity.handler.removeMessages(SplashActivity.MSG_GOTO_MAIN_PAGE);
        }
        activity.handler.sendEmptyMessage(SplashActivity.MSG_GOTO_MAIN_PAGE);
        if (activity.mAdInfo != null) {
            activity.mAdInfo.oper_type = 3;
            DeviceUtils.reportAd(activity.mAdInfo);
        }
    }
}
