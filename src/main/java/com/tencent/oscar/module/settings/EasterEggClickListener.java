/*
 * Counts taps in AboutActivity.versionTapCount. The count must exceed 10, so the eleventh tap
 * opens the debug mode dialog and sets the count back to zero.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

class EasterEggClickListener implements View.OnClickListener {
    final AboutActivity activity;

    EasterEggClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.versionTapCount++;
        if (activity.versionTapCount > 10) {
            activity.showDebugModeDialog();
            activity.versionTapCount = 0;
        }
    }
}
