/*
 * Handles UI-side camera messages for BaseCameraActivity on the looper of the thread that creates
 * it. It clears the keep-screen-on flag and re-checks display orientation.
 */
package com.tencent.oscar.module.camera;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.tencent.oscar.base.utils.Logger;

final class CameraHandler extends Handler {

    final BaseCameraActivity activity;
    private String tag = CameraHandler.class.getSimpleName();

    CameraHandler(BaseCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 8 drops FLAG_KEEP_SCREEN_ON so the screen may turn off again.
            case 8:
                Logger.info(tag, "[handleMessage] MSG_CLEAR_SCREEN_DELAY");
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            // Code 7 asks the activity to re-evaluate its display orientation; any other code is
            // ignored.
            case 7:
                Logger.info(tag, "[handleMessage] MSG_CHECK_DISPLAY_ROTATION");
                activity.checkDisplayOrientation();
                break;
            default:
                break;
        }

    }

}
