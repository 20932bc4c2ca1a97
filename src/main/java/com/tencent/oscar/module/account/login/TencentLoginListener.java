/*
 * Turns the Tencent SDK callbacks into one local broadcast with action AuthActions.authQqFinished.
 * On success it carries the openid, the access token and expires_in. On failure it carries an
 * error code and message. An SDK error, a cancel, a non-JSON result and a JSON result missing any
 * of the three fields all end as a failure broadcast.
 */
package com.tencent.oscar.module.account.login;

import android.content.Intent;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.utils.AuthActions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权库调用回调，实现IUiListener接口
 */
class TencentLoginListener implements IUiListener {
    final TencentLoginHelper owner;

    TencentLoginListener(TencentLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onError(UiError uiError) {
        AppLogger.d(TencentLoginHelper.TAG, "onError() - errorCode: " + uiError.errorCode + "; errorMsg: " + uiError.errorMessage
                + "; errorDetail: " + uiError.errorDetail);
        broadcastAuthFailed(uiError.errorCode, uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        AppLogger.d(TencentLoginHelper.TAG, "onCancel()");
        // A cancel is reported as a failure with CANCEL_CODE and a fixed message.
        broadcastAuthFailed(TencentLoginHelper.CANCEL_CODE, "用户取消登录操作");
    }

    @Override
    public void onComplete(Object o) {
        AppLogger.i(TencentLoginHelper.TAG, "onComplete()");

        // A null or non-JSONObject result is reported with code -1 and a null message.
        if (o == null || !(o instanceof JSONObject)) {
            AppLogger.e(TencentLoginHelper.TAG, "onComplete() - error occurs when retrieve from object " + o);
            broadcastAuthFailed(-1, null);
        } else {
            String openid = null;
            String accessToken = null;
            long expireTime = 0L;
            JSONObject jsonObject = (JSONObject) o;
            try {
                // getString and getLong throw JSONException when a key is absent or getLong cannot
                // convert the value. The success broadcast is inside the try, so it is sent only
                // when all three values parsed; otherwise the catch sends code -1.
                openid = jsonObject.getString("openid");
                accessToken = jsonObject.getString("access_token");
                expireTime = jsonObject.getLong("expires_in");
                broadcastAuthSucceed(openid, accessToken, expireTime);
            } catch (JSONException e) {
                // 不记录返回对象，避免令牌写入日志
                AppLogger.e(TencentLoginHelper.TAG, "onComplete() - error occurs when retrieve from object", e);
                broadcastAuthFailed(-1, null);
            }
        }
    }

    /**
     * 成功后广播
     */
    private void broadcastAuthSucceed(String openid, String accessToken, long expireTime) {
        AppLogger.i(TencentLoginHelper.TAG, "onAuthSucceed()");

        Intent broadcast = new Intent(AuthActions.authQqFinished);
        broadcast.putExtra(AuthActions.authSucceed, true);
        broadcast.putExtra(AuthActions.authId, openid);
        broadcast.putExtra(AuthActions.authToken, accessToken);
        broadcast.putExtra(AuthActions.authExpireTime, expireTime);

        // LocalBroadcastManager delivers only to receivers registered in this process.
        LifePlayApplication.getLocalBroadcastManager().sendBroadcast(broadcast);
    }

    /**
     * 失败后广播
     */
    private void broadcastAuthFailed(int errorCode, String errorMsg) {
        AppLogger.e(TencentLoginHelper.TAG, "onAuthFailed()");

        Intent broadcast = new Intent(AuthActions.authQqFinished);
        broadcast.putExtra(AuthActions.authSucceed, false);
        broadcast.putExtra(AuthActions.authErrorCode, errorCode);
        // errorMsg may be null here, as in both -1 failures from onComplete.
        broadcast.putExtra(AuthActions.authErrorMsg, errorMsg);

        LifePlayApplication.getLocalBroadcastManager().sendBroadcast(broadcast);
    }
}
