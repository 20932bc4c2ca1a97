package com.tencent.oscar.module.camera;

import rx.functions.Func1;

/**
 * Func1 that passes each String to activity.checkAudioFile. It holds the activity for its lifetime.
 */
final class CutLyricStringFunc implements Func1 {
    private final CutLyricActivity activity;

    private CutLyricStringFunc(CutLyricActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(CutLyricActivity activity) {
        return new CutLyricStringFunc(activity);
    }

    @Override
    public Object call(Object value) {
        return activity.checkAudioFile((String) value);
    }
}
