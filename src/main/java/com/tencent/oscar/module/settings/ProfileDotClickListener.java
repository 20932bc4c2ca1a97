/*
 * Handles a click on the profile row: it hides the dot view, records that the dot has been seen,
 * and opens SetProfileActivity.
 */
package com.tencent.oscar.module.settings;

import android.content.Intent;
import android.view.View;

import com.tencent.oscar.utils.PreferenceHelper;

class ProfileDotClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;
    final View dotView;

    ProfileDotClickListener(SettingsActivity settingsActivity, View dotView) {
        this.settingsActivity = settingsActivity;
        this.dotView = dotView;
    }

    @Override
    public void onClick(View v) {
        dotView.setVisibility(View.GONE);
        // SettingsActivity.onCreate reads this settings_avatar_dot_has_show flag, so the dot stays
        // hidden on later visits.
        PreferenceHelper.getPrefs()
                .edit()
                .putBoolean("settings_avatar_dot_has_show", true)
                .apply();
        Intent intent = new Intent(settingsActivity, SetProfileActivity.class);
        settingsActivity.startActivity(intent);
    }
}
