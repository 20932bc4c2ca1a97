/*
 * Wraps the preview activity's background publish step as an RxJava mapping function, so it can
 * sit in an observable chain.
 */
package com.tencent.oscar.module.preview;

import rx.functions.Func1;

final class PublishInBackgroundFunc implements Func1 {

    private final PreviewActivity activity;

    private PublishInBackgroundFunc(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    public static Func1 create(PreviewActivity previewActivity) {
        return new PublishInBackgroundFunc(previewActivity);
    }

    @Override
    public Object call(Object obj) {
        // A non-null input that is not an Integer throws ClassCastException here.
        return activity.publishInBackground((Integer) obj);
    }
}
