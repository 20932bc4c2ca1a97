/*
 * Opens FeedbackActivity when the feedback row of SettingsActivity is clicked, passing no extras
 * and expecting no result.
 */
package com.tencent.oscar.module.settings;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    FeedbackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
