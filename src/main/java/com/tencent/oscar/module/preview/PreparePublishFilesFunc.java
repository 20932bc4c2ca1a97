package com.tencent.oscar.module.preview;

import rx.functions.Func1;

/**
 * Func1 that maps an emitted Integer through MsPreviewActivity.preparePublishFiles. Other input
 * types fail the cast.
 */
final class PreparePublishFilesFunc implements Func1 {
    private final MsPreviewActivity activity;

    private PreparePublishFilesFunc(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(MsPreviewActivity activity) {
        return new PreparePublishFilesFunc(activity);
    }

    @Override
    public Object call(Object object) {
        return this.activity.preparePublishFiles((Integer)object);
    }
}
