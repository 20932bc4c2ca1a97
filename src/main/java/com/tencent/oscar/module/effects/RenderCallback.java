/*
 * Completion callback for an applied effect: onComplete hands a RenderDoneRunnable to the
 * activity's post(), and finishRender then hides the loading dialog and resets the engine view.
 */
package com.tencent.oscar.module.effects;

import com.tencent.xffects.effects.StyleCallback;
import com.tencent.xffects.model.EffectMaterial;

class RenderCallback implements StyleCallback {

    final EffectsActivity activity;
    final EffectMaterial material;

    RenderCallback(EffectsActivity activity, EffectMaterial material) {
        this.activity = activity;
        this.material = material;
    }

    @Override
    public void onComplete() {activity.post(RenderDoneRunnable.create(this));
    }

    final void finishRender(){
        activity.hideLoadingBar();
        activity.engineView.reset();
    }

}
