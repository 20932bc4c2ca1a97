/*
 * Action-sheet click handler that runs the profile activity's logout and then dismisses the sheet,
 * in that order.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

class LogoutClickListener implements View.OnClickListener {
    final SetProfileActivity activity;
    final ActionSheet dialog;

    LogoutClickListener(SetProfileActivity activity, ActionSheet dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
        dialog.dismiss();
    }
}
