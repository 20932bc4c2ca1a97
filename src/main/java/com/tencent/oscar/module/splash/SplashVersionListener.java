/*
 * Handles the result of the app version check at startup. Results 0 and 1, logged as new install
 * and upgrade, mark that the guide should be shown and call the matching activity hook; 2,
 * unchanged, does not. Each case builds a launch report, which is then stamped, stored as JSON in
 * preferences and submitted. The guide flag is published in SplashActivity.showGuide, and
 * initAfterCheck is posted to the UI thread.
 */
package com.tencent.oscar.module.splash;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.LogUtils;
import com.tencent.oscar.module.update.VersionCheckCallback;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class SplashVersionListener implements VersionCheckCallback {
    boolean needGuide;
    final SplashActivity activity;

    SplashVersionListener(SplashActivity activity) {
        this.activity = activity;
        this.needGuide = false;
    }

    @Override
    public void onVersionResult(int result, int oldVersion, int newVersion) {
        switch (result) {
            case 0: {
                this.needGuide = true;
                this.activity.onAppNewInstall();
                this.activity.mLaunchReport = ReportInfo.create(1, 2);
                LogUtils.info("DATA_REPORT_CHECK", "Splash: APP_VER_NEW_INSTALLED");
                break;
            }
            case 2: {
                this.activity.mLaunchReport = ReportInfo.create(1, 1);
                LogUtils.info("DATA_REPORT_CHECK", "Splash: APP_VER_NOT_CHANGE");
                break;
            }
            case 1: {
                this.needGuide = true;
                this.activity.onAppUpgrade();
                this.activity.mLaunchReport = ReportInfo.create(1, 3);
                LogUtils.info("DATA_REPORT_CHECK", "Splash: APP_VER_UPGRADE");
                break;
            }
        }
        // The report fields below are filled in after the switch, so the report chosen there is
        // the one that gets persisted and submitted.
        this.activity.initCameraCompatibilitySettings();
        this.activity.mLaunchReport.setRefer(this.activity.mLaunchType);
        this.activity.mLaunchReport.setContent(this.activity.mInvokeSource);
        this.activity.mLaunchReport.setOptime(System.currentTimeMillis());
        PreferenceHelper.setLaunchReportInfo(JsonUtils.toJson(this.activity.mLaunchReport));
        DataReporter.getInstance().submit(this.activity.mLaunchReport);
        DataReporter.getInstance().setFirstLaunch(true);
        // Set before the runnable is posted, so initAfterCheck and SplashReceiver read the updated
        // flag.
        SplashActivity.showGuide = this.needGuide;
        Logger.info(SplashActivity.TAG, "need show guide:" + SplashActivity.showGuide);
        this.activity.runOnUiThread(new ShowGuideRunnable(this));
    }
}
