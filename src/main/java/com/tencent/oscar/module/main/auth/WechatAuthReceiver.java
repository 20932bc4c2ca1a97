/*
 * Handles the WeChat OAuth result broadcast: success passes only the id to
 * AuthFragment.onWechatAuthSucceeded, and failure passes the error code and message to
 * onOAuthFailed. Unlike QqAuthReceiver, it submits no reports.
 */
package com.tencent.oscar.module.main.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.oscar.base.utils.LogUtils;
import com.tencent.oscar.utils.AuthActions;

class WechatAuthReceiver extends BroadcastReceiver {
    final AuthFragment fragment;

    WechatAuthReceiver(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        String authSucceedStr = AuthActions.authSucceed;
        // A broadcast without the success flag counts as a failure, and a missing error code is
        // read as 0.
        boolean authSucceed = data.getBooleanExtra(authSucceedStr, false);
        LogUtils.i("AuthFragment", "onReceive wechat");
        if (authSucceed) {
            LogUtils.i("AuthFragment", "onReceive wechat success");
            String authId = data.getStringExtra(AuthActions.authId);
            fragment.onWechatAuthSucceeded(authId);
        } else {
            LogUtils.i("AuthFragment", "onReceive wechat failed");
            int errorCode = data.getIntExtra(AuthActions.authErrorCode, 0);
            String errorMsg = data.getStringExtra(AuthActions.authErrorMsg);
            fragment.onOAuthFailed(errorCode, errorMsg);
        }
    }
}
