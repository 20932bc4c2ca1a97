/*
 * Posted to the UI thread after the version check, so initAfterCheck runs there.
 */
package com.tencent.oscar.module.splash;

class ShowGuideRunnable implements Runnable {
    final SplashVersionListener splash;
    ShowGuideRunnable(SplashVersionListener splash) {
        this.splash = splash;
    }
    @Override
    public void run() {
        this.splash.activity.initAfterCheck();
    }
}
