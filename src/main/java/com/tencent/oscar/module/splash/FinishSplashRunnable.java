/*
 * Posted by the splash screen after it starts MainActivity from onLogin. It preloads the camera
 * settings first, then finishes the splash activity.
 */
package com.tencent.oscar.module.splash;

import com.tencent.oscar.module.camera.config.CameraConfig2;

class FinishSplashRunnable implements Runnable {
    final SplashActivity activity;
    FinishSplashRunnable(SplashActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        CameraConfig2.preload();
        activity.finish();
    }
}
