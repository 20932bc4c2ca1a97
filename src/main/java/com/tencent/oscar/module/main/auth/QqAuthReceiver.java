/*
 * Handles the QQ OAuth result broadcast. On success it passes the id, token and expiry to
 * AuthFragment.onQqAuthSucceeded and submits a success report; on failure it passes the error to
 * onOAuthFailed and submits a failure report. It then completes the HubbleReportInfo that authQQ
 * started by setting result 0 or -1 and the elapsed time, and sends it.
 */
package com.tencent.oscar.module.main.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.oscar.base.utils.LogUtils;
import com.tencent.oscar.utils.AuthActions;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.HubbleReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class QqAuthReceiver extends BroadcastReceiver {
    final AuthFragment fragment;

    QqAuthReceiver(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        String authSucceedStr = AuthActions.authSucceed;
        // A broadcast without the success flag is treated as a failure.
        boolean authSucceed = data.getBooleanExtra(authSucceedStr, false);
        LogUtils.i("AuthFragment", "BroadcastReceiver - onReceive() qq");
        // Taken before the fragment is called, so the time cost runs up to receipt of the
        // broadcast and does not include the fragment's own work.
        long endTime = System.currentTimeMillis();
        if (authSucceed) {
            LogUtils.i("AuthFragment", "BroadcastReceiver - onReceive() qq success");
            String authId = data.getStringExtra(AuthActions.authId);
            String authToken = data.getStringExtra(AuthActions.authToken);
            // Defaults to 0 when the broadcast carries no expiry.
            long authExpireTime = data.getLongExtra(AuthActions.authExpireTime, 0);
            fragment.onQqAuthSucceeded(authId, authToken, authExpireTime);
            ReportInfo report = ReportInfo.create(2, 2);
            report.setContent("oscar.logIn");
            DataReporter.getInstance().submit(report);

            //hubble上报
            if (fragment.reportInfo!=null){
                fragment.reportInfo.setResultCode(String.valueOf(0));
            }
        } else {
            LogUtils.i("AuthFragment", "BroadcastReceiver - onReceive() qq failed");
            // A missing error code reads as 0; a missing message reads as null, which
            // notifyLoginFailed replaces with its fixed text.
            int errorCode = data.getIntExtra(AuthActions.authErrorCode, 0);
            String errorMsg = data.getStringExtra(AuthActions.authErrorMsg);
            fragment.onOAuthFailed(errorCode, errorMsg);
            ReportInfo report = ReportInfo.create(2, 3);
            report.setContent("oscar.logIn");
            DataReporter.getInstance().submit(report);
            if (fragment.reportInfo!=null){
                fragment.reportInfo.setResultCode(String.valueOf(-1));
            }
        }
        // Sent only if authQQ created reportInfo, with result 0 or -1 and the milliseconds from
        // startTime to receipt.
        if (fragment.reportInfo!=null){
            fragment.reportInfo.setTimeCost(endTime-fragment.startTime);
            HubbleReporter.getInstance().report(fragment.reportInfo);
        }
    }
}
