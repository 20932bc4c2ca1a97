/*
 * Rx Action1 that casts each received value to Throwable and hands it to the activity's
 * showLoadFailed; a value of another type throws ClassCastException.
 */
package com.tencent.oscar.module.camera;

import rx.functions.Action1;

final class CutLyricErrorAction implements Action1 {
    private final CutLyricActivity activity;

    private CutLyricErrorAction(CutLyricActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CutLyricActivity activity) {
        return new CutLyricErrorAction(activity);
    }

    @Override
    public void call(Object value) {
        activity.showLoadFailed((Throwable) value);
    }
}
