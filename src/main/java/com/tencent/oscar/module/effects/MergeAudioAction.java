package com.tencent.oscar.module.effects;

import rx.functions.Action0;

/**
 * doOnSubscribe hook in onCompleted's chain. It runs mergeAudio when the chain is subscribed,
 * before any value is emitted.
 */
final class MergeAudioAction implements Action0 {

    private final EffectsActivity activity;

    private MergeAudioAction(EffectsActivity activity) {
        this.activity = activity;
    }

    /**
     * @param activity the EffectsActivity that call this method
     * @return an Action
     */
    public static Action0 create(EffectsActivity activity) {
        return new MergeAudioAction(activity);
    }

    @Override
    public void call() {
        activity.mergeAudio();
    }

}
