package com.tencent.oscar.module.preview;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted Integer to MsPreviewActivity.access$7900 on the captured
 * activity.
 */
final class IntegerAction implements Action1 {
    private final MsPreviewActivity activity;

    private IntegerAction(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MsPreviewActivity activity) {
        return new IntegerAction(activity);
    }

    @Override
    public void call(Object object) {
        this.activity.updatePostProgress((Integer)object);
    }
}
