package com.tencent.oscar.module.preview;

import rx.functions.Action0;

/**
 * Action0 that calls onFinish on the captured activity every time it is invoked.
 */
final class FinishCallback implements Action0 {
    private final MsPreviewActivity activity;

    private FinishCallback(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(MsPreviewActivity activity) {
        return new FinishCallback(activity);
    }

    @Override
    public void call() {
        activity.finish();
    }
}
