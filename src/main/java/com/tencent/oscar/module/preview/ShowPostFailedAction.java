package com.tencent.oscar.module.preview;

import com.tencent.oscar.module.main.feed.FeedPostTask;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted FeedPostTask to MsPreviewActivity.showPostFailed, not to
 * showPostProgress as ShowPostProgressAction does.
 */
final class ShowPostFailedAction implements Action1 {
    private final MsPreviewActivity activity;

    private ShowPostFailedAction(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MsPreviewActivity activity) {
        return new ShowPostFailedAction(activity);
    }

    @Override
    public void call(Object object) {
        this.activity.showPostFailed((FeedPostTask)object);
    }
}
