package com.tencent.oscar.module.preview;

import rx.functions.Action0;

/**
 * Action0 that calls finish on the captured activity every time it is invoked.
 */
final class FinishAction implements Action0 {
    private final MsPreviewActivity activity;

    private FinishAction(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(MsPreviewActivity activity) {
        return new FinishAction(activity);
    }

    @Override
    public void call() {
        activity.finish();
    }
}
