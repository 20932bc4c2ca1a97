package com.tencent.oscar.module.preview;

import rx.functions.Action1;

final class PreviewRefreshAction implements Action1 {

    private final PreviewActivity activity;

    private PreviewRefreshAction(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    public static Action1 create(PreviewActivity previewActivity) {
        return new PreviewRefreshAction(previewActivity);
    }

    @Override
    public void call(Object value) {
        activity.releaseCoverWait();
    }
}
