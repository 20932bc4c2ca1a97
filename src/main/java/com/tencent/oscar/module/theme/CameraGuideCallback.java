package com.tencent.oscar.module.theme;

import com.tencent.oscar.module.camera.CameraGuideHelper;

/**
 * The guide was dismissed (or not needed): playback starts unless a render owns the engine.
 */
class CameraGuideCallback implements CameraGuideHelper.Callback {
    private final OriginalThemeActivity activity;
    private final CameraGuideHelper helper;

    CameraGuideCallback(OriginalThemeActivity activity, CameraGuideHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onGuideFinished() {
        helper.dismiss();
        if (!activity.isFinishing()) {
            activity.mXEngineView.play();
        }
    }
}
