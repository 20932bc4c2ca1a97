package com.tencent.oscar.module.preview;

import rx.functions.Func1;

final class PreviewIndexFunc implements Func1 {

    private final PreviewActivity activity;

    private PreviewIndexFunc(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    public static Func1 create(PreviewActivity previewActivity) {
        return new PreviewIndexFunc(previewActivity);
    }

    @Override
    public Object call(Object obj) {
        return activity.publishInBackground((Integer) obj);
    }
}
