/*
 * Drives publish feedback: onStart shows the loading bar, completion opens the main activity, and
 * an error shows a missing-file toast. Both end states hide the bar and re-enable the publish
 * view.
 */
package com.tencent.oscar.module.preview;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;

import rx.Subscriber;

class PreviewPublishSubscriber
        extends Subscriber<Void> {
    final PreviewActivity activity;

    PreviewPublishSubscriber(PreviewActivity activity) {
        this.activity = activity;
    }

    public void onCompleted() {
        this.activity.startMainActivity();
        this.activity.hideLoadingBar();
        this.activity.mPublishView.setEnabled(true);
    }

    public void onStart() {
        this.activity.showLoadingBar();
    }

    public void onError(Throwable e) {
        ToastUtils.show(this.activity, R.string.preview_publish_error_file_missing);
        this.activity.hideLoadingBar();
        this.activity.mPublishView.setEnabled(true);
    }


    /**
     * Items are ignored; only completion or error matters.
     */
    public void onNext(Void result) {
    }


}
