/*
 * Starts an update check from the about screen through the UpdateChecker singleton, passing true
 * and then false as its two flags.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.oscar.module.update.UpdateChecker;

class CheckUpdateClickListener implements View.OnClickListener {
    final AboutActivity activity;

    CheckUpdateClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdateChecker.getInstance().checkUpdate(activity, true, false);
    }
}
