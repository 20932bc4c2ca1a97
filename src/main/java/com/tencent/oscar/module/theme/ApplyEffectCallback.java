package com.tencent.oscar.module.theme;

import com.tencent.xffects.effects.StyleCallback;
import com.tencent.xffects.model.EffectMaterial;

/**
 * A theme is in place: the loading bar goes, the chosen filter goes back on (a theme replaces the
 * filter chain), and the theme's music is picked and mixed in.
 */
class ApplyEffectCallback implements StyleCallback {
    private final OriginalThemeActivity activity;
    private final EffectMaterial material;

    ApplyEffectCallback(OriginalThemeActivity activity, EffectMaterial material) {
        this.activity = activity;
        this.material = material;
    }

    @Override
    public void onComplete() {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideLoadingBar();
        activity.applyCurrentFilter();
        // a theme chosen after a music material keeps that music
        if (activity.material == null) {
            activity.pickRandomMusic();
        }
        activity.refreshMusic();
    }
}
