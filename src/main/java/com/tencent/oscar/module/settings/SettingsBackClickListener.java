/*
 * Closes the settings screen by calling SettingsActivity.onBackClick, which finishes the activity.
 * Instances come only from the static create factory.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

final class SettingsBackClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    private SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingsActivity activity) {
        return new SettingsBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }


}
