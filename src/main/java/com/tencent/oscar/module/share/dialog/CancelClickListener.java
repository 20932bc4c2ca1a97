/*
 * Click listener that dismisses its ShareDialog; ShareDialog attaches it to the cancel button.
 */
package com.tencent.oscar.module.share.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    CancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
