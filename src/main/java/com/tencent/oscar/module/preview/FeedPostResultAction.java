package com.tencent.oscar.module.preview;

import com.tencent.oscar.module.main.feed.FeedPostTask;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted FeedPostTask to MsPreviewActivity.access$7800, not to
 * access$7500 as FeedPostTaskAction does.
 */
final class FeedPostResultAction implements Action1 {
    private final MsPreviewActivity activity;

    private FeedPostResultAction(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MsPreviewActivity activity) {
        return new FeedPostResultAction(activity);
    }

    @Override
    public void call(Object object) {
        this.activity.showPostFailed((FeedPostTask)object);
    }
}
