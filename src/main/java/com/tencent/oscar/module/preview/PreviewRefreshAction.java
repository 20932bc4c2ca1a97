package com.tencent.oscar.module.preview;

import rx.functions.Action0;

final class PreviewRefreshAction implements Action0 {

    private final PreviewActivity activity;

    private PreviewRefreshAction(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    public static Action0 create(PreviewActivity previewActivity) {
        return new PreviewRefreshAction(previewActivity);
    }

    @Override
    public void call() {
        activity.refreshPreview();
    }
}
