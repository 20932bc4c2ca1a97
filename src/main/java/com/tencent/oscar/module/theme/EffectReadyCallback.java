package com.tencent.oscar.module.theme;

import com.tencent.xffects.effects.StyleCallback;

/**
 * The empty starting effect is in place: the chosen filter goes on and playback starts.
 */
class EffectReadyCallback implements StyleCallback {
    private final OriginalThemeActivity activity;

    EffectReadyCallback(OriginalThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.isFinishing()) {
            return;
        }
        activity.applyCurrentFilter();
        activity.refreshMusic();
    }
}
