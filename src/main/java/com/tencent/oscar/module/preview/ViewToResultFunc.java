package com.tencent.oscar.module.preview;

import android.view.View;

import rx.functions.Func1;

/**
 * Func1 that maps an emitted View through MsPreviewActivity.access$7100. Any other input type
 * fails the cast.
 */
final class ViewToResultFunc implements Func1 {
    private final MsPreviewActivity activity;

    private ViewToResultFunc(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(MsPreviewActivity activity) {
        return new ViewToResultFunc(activity);
    }

    @Override
    public Object call(Object object) {
        return this.activity.saveToMedia();
    }
}
