package com.tencent.oscar.module.main.profile;

import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

class GreetOptionClickListener implements View.OnClickListener {
    final ProfileFragment fragment;
    final ActionSheet dialog;

    GreetOptionClickListener(ProfileFragment fragment, ActionSheet dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Opens the greeting dialog, without the keyboard, and closes the action sheet.
        this.fragment.showGreeting(false);
        dialog.dismiss();
    }
}
