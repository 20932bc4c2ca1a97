/*
 * Lets an RxJava subscriber release the preview activity's cover wait each time a value arrives.
 */
package com.tencent.oscar.module.preview;

import rx.functions.Action1;

final class ReleaseCoverWaitAction implements Action1 {

    private final PreviewActivity activity;

    private ReleaseCoverWaitAction(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    public static Action1 create(PreviewActivity previewActivity) {
        return new ReleaseCoverWaitAction(previewActivity);
    }

    @Override
    public void call(Object value) {
        // The emitted value is ignored; only its arrival triggers the release.
        activity.releaseCoverWait();
    }
}
