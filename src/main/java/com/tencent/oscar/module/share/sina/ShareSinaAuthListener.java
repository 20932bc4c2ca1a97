/*
 * Receives the Weibo SDK's authorization result for the sharing activity and writes the outcome
 * onto that activity's fields. With a valid token it builds the statuses API client and saves the
 * token through SinaTokenStore. With an invalid token it logs the returned code and posts a
 * delayed runnable. On cancel or an SDK exception it logs, and it finishes the activity.
 */
package com.tencent.oscar.module.share.sina;

import com.tencent.component.utils.Logger;
import android.os.Bundle;

import com.tencent.component.utils.UiThreadUtils;

class ShareSinaAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
    final ShareSinaActivity activity;
    ShareSinaAuthListener(ShareSinaActivity activity){
        this.activity=activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // The parsed token is stored on the activity before it is checked, so the activity holds
        // it even when the session turns out not to be valid.
        activity.accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
        if (activity.accessToken.isSessionValid()) {
            activity.shareApi = new com.sina.weibo.sdk.openapi.StatusesAPI(activity, "YOUR_SINA_APP_KEY", activity.accessToken);
            // 保存获取到的Token
            SinaTokenStore.saveToken(activity.getApplication(), activity.accessToken);
        } else {
            String code = values.getString("code");
            // The activity is not finished on this path; only the delayed runnable is queued.
            UiThreadUtils.postDelayed(new AuthFailedRunnable(this), 500L);
            Logger.e("ShareSinaActivity", "WeiboAuthListener auth failed, error code = " + code);
        }
    }

    @Override
    public void onCancel() {
        Logger.i("ShareSinaActivity", "WeiboAuthListener auth canceled");
        // A cancel closes the sharing screen straight away, with nothing posted.
        activity.finish();
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
        Logger.w("ShareSinaActivity", "WeiboAuthListener auth failed, e=", e);
        // The error runnable is queued 500 ms ahead, but the activity finishes right away without
        // waiting for it.
        UiThreadUtils.postDelayed(new AuthErrorRunnable(this), 500L);
        activity.finish();
    }
}
