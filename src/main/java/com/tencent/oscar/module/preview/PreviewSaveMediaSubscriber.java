/*
 * Reflects a save-to-media job on the preview screen: onStart swaps the label for a spinner and
 * disables the button, and the emitted file path decides the end state.
 */
package com.tencent.oscar.module.preview;

import android.text.TextUtils;
import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;

import rx.Subscriber;

class PreviewSaveMediaSubscriber extends Subscriber<String> {
    final PreviewActivity activity;

    PreviewSaveMediaSubscriber(PreviewActivity activity) {
        this.activity = activity;
    }

    public void onCompleted() {
    }

    public void onStart() {
        this.activity.mProgressbarSave2Media.setVisibility(View.VISIBLE);
        this.activity.mTextSave2Media.setVisibility(View.GONE);
        this.activity.mBtnSave2Media.setEnabled(false);
    }

    public void onError(Throwable e) {
        // Errors reuse the failure branch by passing a null path.
        onNext(null);
    }

    public void onNext(String filePath) {
        // A non-empty path means saved: the label reads saved and the button stays disabled. A
        // null or empty path restores the save label, re-enables the button and shows the failure
        // toast.
        if (!TextUtils.isEmpty(filePath)) {
            this.activity.mTextSave2Media.setText(R.string.preview_saved);
            this.activity.mProgressbarSave2Media.setVisibility(View.GONE);
            this.activity.mTextSave2Media.setVisibility(View.VISIBLE);
            this.activity.mBtnSave2Media.setEnabled(false);
            ToastUtils.show(this.activity, R.string.preview_saved_success);
        } else {
            this.activity.mTextSave2Media.setText(R.string.preview_save);
            this.activity.mProgressbarSave2Media.setVisibility(View.GONE);
            this.activity.mTextSave2Media.setVisibility(View.VISIBLE);
            this.activity.mBtnSave2Media.setEnabled(true);
            ToastUtils.show(this.activity, R.string.preview_saved_fail);
        }
    }


}
