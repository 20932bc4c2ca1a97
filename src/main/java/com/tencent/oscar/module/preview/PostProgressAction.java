package com.tencent.oscar.module.preview;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted Integer to MsPreviewActivity.updatePostProgress on the captured
 * activity.
 */
final class PostProgressAction implements Action1 {
    private final MsPreviewActivity activity;

    private PostProgressAction(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MsPreviewActivity activity) {
        return new PostProgressAction(activity);
    }

    @Override
    public void call(Object object) {
        this.activity.updatePostProgress((Integer)object);
    }
}
