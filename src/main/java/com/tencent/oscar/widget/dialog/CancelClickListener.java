/*
 * Dismisses the owning ActionSheet when the cancel button is clicked.
 */
package com.tencent.oscar.widget.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ActionSheet sheet;

    CancelClickListener(ActionSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
