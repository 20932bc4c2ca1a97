/*
 * Wraps the publish preparation stream in the loading bar and starts the feed post when it
 * completes. Items carry nothing, so onNext is empty. A failure shows a file-missing toast.
 */
package com.tencent.oscar.module.preview;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;

import rx.Subscriber;

class PublishSubscriber extends Subscriber<Void> {

    final MsPreviewActivity activity;

    PublishSubscriber(MsPreviewActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingBar();
    }

    @Override
    public void onCompleted() {
        // startFeedPost runs before the loading bar is hidden.
        activity.startFeedPost();
        activity.hideLoadingBar();
        activity.mBtnPublish.setEnabled(true);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show(activity, R.string.preview_publish_error_file_missing);
        activity.hideLoadingBar();
        // The publish button is re-enabled on both completion and error.
        activity.mBtnPublish.setEnabled(true);
    }

    @Override
    public void onNext(Void voids) {
    }
}
