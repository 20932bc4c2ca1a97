package com.tencent.oscar.module.effects;

import com.tencent.xffects.effects.StyleCallback;

/**
 * Resets the engine view once the empty effect is applied.
 *
 */
class RenderStopCallback implements StyleCallback {

    final EffectsActivity activity;

    RenderStopCallback(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Unlike RenderCallback, this is not posted through the activity and leaves the loading
        // bar alone.
        activity.engineView.reset();
    }

}
