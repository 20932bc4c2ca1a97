/*
 * Action-sheet click handler that stores sex value 0 through UserApi and closes the sheet.
 * MaleClickListener does the same with value 1.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.widget.dialog.ActionSheet;

class FemaleClickListener implements View.OnClickListener {
    final SetProfileActivity activity;
    final ActionSheet dialog;

    FemaleClickListener(SetProfileActivity activity, ActionSheet dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserApi.setSex(0);
        dialog.dismiss();
    }
}
