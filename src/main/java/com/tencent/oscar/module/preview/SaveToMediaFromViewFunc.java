/*
 * Turns a View emitted in an RxJava chain into the result of the preview activity's save-to-media
 * step.
 */
package com.tencent.oscar.module.preview;

import android.view.View;

import rx.functions.Func1;

final class SaveToMediaFromViewFunc implements Func1 {


    private final PreviewActivity activity;

    private SaveToMediaFromViewFunc(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    public static Func1 create(PreviewActivity previewActivity) {
        return new SaveToMediaFromViewFunc(previewActivity);
    }

    @Override
    public Object call(Object obj) {
        // A non-null input that is not a View throws ClassCastException at the cast.
        return activity.saveToMediaFromView((View) obj);
    }
}
