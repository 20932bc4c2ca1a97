/*
 * Dismisses its ShareDialog on click; ShareDialog sets this on the dialog's root content view.
 */
package com.tencent.oscar.module.share.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    DismissClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
