/*
 * Starts Weibo SSO authorisation for the activity; initSinaAuth posts it when no valid cached
 * token exists.
 */
package com.tencent.oscar.module.share.sina;

class SsoAuthRunnable implements Runnable {
    final ShareSinaActivity activity;

    SsoAuthRunnable(ShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ssoAuth.authorize(new ShareSinaAuthListener(activity));
    }
}
