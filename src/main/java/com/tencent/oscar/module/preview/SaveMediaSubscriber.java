/*
 * Shows save-to-media progress on the activity's button. onStart swaps the label for a spinner and
 * disables the button. onNext restores the label according to the returned path: a non-empty path
 * counts as saved, and an empty or null one as failed.
 */
package com.tencent.oscar.module.preview;

import android.text.TextUtils;
import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;

import rx.Subscriber;

class SaveMediaSubscriber extends Subscriber<String> {

    final MsPreviewActivity activity;

    SaveMediaSubscriber(MsPreviewActivity _activity) {
        activity = _activity;
    }

    /**
     * The UI is finished in onNext, so completion alone changes nothing.
     */
    @Override
    public void onCompleted() {
    }

    /**
     * Errors are shown like an empty path: the spinner hides and the button is re-enabled.
     */
    @Override
    public void onError(Throwable e) {
        onNext(null);
    }

    @Override
    public void onStart() {
        activity.mProgressbarSave2Media.setVisibility(View.VISIBLE);
        activity.mTextSave2Media.setVisibility(View.GONE);
        activity.mBtnSave2Media.setEnabled(false);
    }

    @Override
    public void onNext(String s) {
        if (!TextUtils.isEmpty(s)) {
            activity.mTextSave2Media.setText(R.string.preview_saved);
            activity.mProgressbarSave2Media.setVisibility(View.GONE);
            activity.mTextSave2Media.setVisibility(View.VISIBLE);
            // The button stays disabled after success. Only the failure branch re-enables it.
            activity.mBtnSave2Media.setEnabled(false);
            ToastUtils.show(activity,R.string.preview_saved_success);
        } else {
            activity.mTextSave2Media.setText(R.string.preview_save);
            activity.mProgressbarSave2Media.setVisibility(View.GONE);
            activity.mTextSave2Media.setVisibility(View.VISIBLE);
            activity.mBtnSave2Media.setEnabled(true);
            ToastUtils.show(activity,R.string.preview_saved_fail);
        }
    }
}
