package com.tencent.oscar.module.effects;

import rx.functions.Action1;

final class RenderErrorAction implements Action1 {

    private final EffectsActivity activity;

    private RenderErrorAction(EffectsActivity activity) {
        this.activity = activity;
    }

    /**
     * @param activity the EffectsActivity that call this method
     * @return an Action1
     */
    public static Action1 create(EffectsActivity activity) {
        return new RenderErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        // doOnError always passes a Throwable, so the cast holds. This runs on the main thread.
        activity.onRenderError((Throwable) o);
    }

}
