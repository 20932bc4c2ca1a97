/*
 * Finishes ShareSinaActivity as soon as its edit text loses focus, so leaving the input closes the
 * share page.
 */
package com.tencent.oscar.module.share.sina;

import android.view.View;

class FocusLossListener implements View.OnFocusChangeListener {
    final ShareSinaActivity activity;

    FocusLossListener(ShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.finish();
        }
    }
}
