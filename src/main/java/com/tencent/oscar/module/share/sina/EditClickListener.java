/*
 * Click listener that ShareSinaActivity sets on its edit text; it keeps that activity.
 */
package com.tencent.oscar.module.share.sina;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final ShareSinaActivity activity;

    EditClickListener(ShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
