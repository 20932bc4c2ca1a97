/*
 * Posted when a send finds no Weibo API object yet; it restarts SSO authorisation on the same
 * activity using a ShareSinaAuthListener.
 */
package com.tencent.oscar.module.share.sina;

class RetrySendRunnable implements Runnable {
    final SendClickListener clickListener;

    RetrySendRunnable(SendClickListener sendClickListener) {
        this.clickListener = sendClickListener;
    }

    @Override
    public void run() {
        clickListener.activity.ssoAuth.authorize(new ShareSinaAuthListener(clickListener.activity));
    }
}
