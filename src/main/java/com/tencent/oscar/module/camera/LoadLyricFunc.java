/*
 * Rx Func1 that casts each value to String and returns the activity's loadLyric result for it,
 * throwing ClassCastException for other input.
 */
package com.tencent.oscar.module.camera;

import rx.functions.Func1;

final class LoadLyricFunc implements Func1 {
    private final CutLyricActivity activity;

    private LoadLyricFunc(CutLyricActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(CutLyricActivity activity) {
        return new LoadLyricFunc(activity);
    }

    @Override
    public Object call(Object value) {
        return activity.loadLyric((String) value);
    }
}
