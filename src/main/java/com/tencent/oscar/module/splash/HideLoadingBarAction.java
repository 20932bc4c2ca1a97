/*
 * Last step of the debug-mode Rx chain, run on the main thread only when the flag passed the
 * filter. It dismisses the splash activity's loading dialog.
 */
package com.tencent.oscar.module.splash;

class HideLoadingBarAction implements rx.functions.Action1<Boolean> {
    final SplashActivity activity;
    HideLoadingBarAction(SplashActivity activity){
        this.activity=activity;
    }

    @Override
    public void call(Boolean aBoolean) {
        activity.hideLoadingBar();
    }
}
