/*
 * Runnable that EffectsActivity.onError hands to post() so the failure handling in onRenderFailure
 * runs from there.
 */
package com.tencent.oscar.module.effects;

final class RenderFailRunnable implements Runnable {

    private final EffectsActivity activity;

    private RenderFailRunnable(EffectsActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(EffectsActivity activity) {
        return new RenderFailRunnable(activity);
    }

    @Override
    public void run() {
        activity.onRenderFailure();
    }

}
