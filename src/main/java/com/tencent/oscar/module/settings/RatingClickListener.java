/*
 * Hands a click on the rating row of SettingsActivity to RatingDialog.rateApp, with the activity
 * as its context.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.oscar.widget.dialog.RatingDialog;

class RatingClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    RatingClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RatingDialog.rateApp(activity);
    }
}
