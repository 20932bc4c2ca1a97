/*
 * Opens AboutActivity when the about row in SettingsActivity is clicked, using the activity both
 * as the intent's context and as its launcher.
 */
package com.tencent.oscar.module.settings;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    AboutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
