/*
 * Shows the guide dialog from the about screen through GuideDialog.showGuideDialog, passing null
 * as its second argument.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.oscar.module.guide.GuideDialog;

class WelcomePageClickListener implements View.OnClickListener {
    final AboutActivity activity;

    WelcomePageClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideDialog.showGuideDialog(activity, null);
    }
}
