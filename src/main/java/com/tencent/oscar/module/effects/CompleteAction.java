package com.tencent.oscar.module.effects;

import rx.functions.Action0;

/**
 * Runs on the main thread once the merge chain completes, hiding progress and opening the preview.
 */
final class CompleteAction implements Action0 {

    private final EffectsActivity activity;

    private CompleteAction(EffectsActivity activity) {
        this.activity = activity;
    }

    /**
     * @param activity the EffectsActivity that call this method
     * @return an Action
     */
    public static Action0 create(EffectsActivity activity) {
        return new CompleteAction(activity);
    }

    @Override
    public void call() {
        activity.onRenderCompleted();
    }

}
