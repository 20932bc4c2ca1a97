/*
 * Rx mapping step that casts each input to Integer and returns the activity's extractCoverFrames
 * result; a non-Integer input throws ClassCastException.
 */
package com.tencent.oscar.module.preview;

import rx.functions.Func1;

final class ExtractCoverFramesFunc
        implements Func1 {
    private final MsPreviewActivity activity;

    private ExtractCoverFramesFunc(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(MsPreviewActivity activity) {
        return new ExtractCoverFramesFunc(activity);
    }

    public Object call(Object value) {
        return this.activity.extractCoverFrames((Integer) value);
    }
}
