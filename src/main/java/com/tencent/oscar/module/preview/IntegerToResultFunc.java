package com.tencent.oscar.module.preview;

import rx.functions.Func1;

/**
 * Func1 that maps an emitted Integer through MsPreviewActivity.access$7700. Other input types fail
 * the cast.
 */
final class IntegerToResultFunc implements Func1 {
    private final MsPreviewActivity activity;

    private IntegerToResultFunc(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(MsPreviewActivity activity) {
        return new IntegerToResultFunc(activity);
    }

    @Override
    public Object call(Object object) {
        return this.activity.preparePublishFiles((Integer)object);
    }
}
