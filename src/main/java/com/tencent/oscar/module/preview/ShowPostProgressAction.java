package com.tencent.oscar.module.preview;

import com.tencent.oscar.module.main.feed.FeedPostTask;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted FeedPostTask to MsPreviewActivity.showPostProgress. A different
 * item type throws ClassCastException.
 */
final class ShowPostProgressAction implements Action1 {
    private final MsPreviewActivity activity;

    private ShowPostProgressAction(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MsPreviewActivity activity) {
        return new ShowPostProgressAction(activity);
    }

    @Override
    public void call(Object object) {
        this.activity.showPostProgress((FeedPostTask)object);
    }
}
