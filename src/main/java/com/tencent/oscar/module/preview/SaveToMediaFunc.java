/*
 * Adapts MsPreviewActivity.saveToMedia into an RxJava Func1 so the save can run as a map step in a
 * stream.
 */
package com.tencent.oscar.module.preview;

import android.view.View;

import rx.functions.Func1;

/**
 * Func1 that ignores the emitted item and returns MsPreviewActivity.saveToMedia().
 */
final class SaveToMediaFunc implements Func1 {
    private final MsPreviewActivity activity;

    private SaveToMediaFunc(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(MsPreviewActivity activity) {
        return new SaveToMediaFunc(activity);
    }

    @Override
    public Object call(Object object) {
        // Whatever saveToMedia returns becomes the mapped item.
        return this.activity.saveToMedia();
    }
}
