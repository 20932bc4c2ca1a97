/*
 * Rx Action1 that casts each value to LyricData and passes it to the activity's onLyricLoaded; a
 * value of another type throws ClassCastException.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.lyric.LyricData;

import rx.functions.Action1;

final class CutLyricResultAction implements Action1 {
    private final CutLyricActivity activity;

    private CutLyricResultAction(CutLyricActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CutLyricActivity activity) {
        return new CutLyricResultAction(activity);
    }

    @Override
    public void call(Object value) {
        activity.onLyricLoaded((LyricData) value);
    }
}
