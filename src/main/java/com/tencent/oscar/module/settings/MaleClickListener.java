/*
 * Action-sheet click handler that stores sex value 1 through UserApi and closes the sheet.
 * FemaleClickListener does the same with value 0.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.widget.dialog.ActionSheet;

class MaleClickListener implements View.OnClickListener {
    final SetProfileActivity activity;
    final ActionSheet dialog;

    MaleClickListener(SetProfileActivity activity, ActionSheet dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserApi.setSex(1);
        dialog.dismiss();
    }
}
