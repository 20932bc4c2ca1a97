package com.tencent.oscar.module.camera;

import rx.functions.Func1;

/**
 * Func1 that passes each String to activity.cutAudio. It holds the activity for its lifetime.
 */
final class CutAudioFunc implements Func1 {
    private final CutLyricActivity activity;

    private CutAudioFunc(CutLyricActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(CutLyricActivity activity) {
        return new CutAudioFunc(activity);
    }

    @Override
    public Object call(Object value) {
        return activity.cutAudio((String) value);
    }
}
