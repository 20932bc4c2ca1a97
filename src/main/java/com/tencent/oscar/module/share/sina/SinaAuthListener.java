/*
 * Receives the result of the post request issued by ShareSinaActivity.sendShare. Any completion,
 * whatever its response, marks the activity shared and finishes it with RESULT_OK. A
 * WeiboException is logged, marks the post as not shared, and finishes with RESULT_CANCELED.
 */
package com.tencent.oscar.module.share.sina;

import com.tencent.component.utils.Logger;
import android.app.Activity;


class SinaAuthListener implements com.sina.weibo.sdk.net.RequestListener {

    final ShareSinaActivity activity;

    SinaAuthListener(ShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
            activity.shared = true;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException wbConnectErrorMessage) {
        Logger.e("ShareSinaActivity", wbConnectErrorMessage.getMessage());
        activity.shared = false;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }


}
