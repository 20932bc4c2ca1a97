package com.tencent.oscar.module.main.profile;

import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

class DialogDismissClickListener implements View.OnClickListener {
    final ProfileFragment fragment;
    final ActionSheet dialog;

    DialogDismissClickListener(ProfileFragment fragment, ActionSheet dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Hides the greeting before closing the action sheet.
        this.fragment.showGreeting(false);
        dialog.dismiss();
    }
}
