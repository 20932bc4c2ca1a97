/*
 * Stores the auto-play preference each time the auto-play checkbox changes, whether the user
 * tapped the box or AutoPlayClickListener set it.
 */
package com.tencent.oscar.module.settings;

import android.widget.CompoundButton;

import com.tencent.oscar.utils.PreferenceHelper;

class AutoPlayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AutoPlayCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceHelper.setAutoPlayEnabled(isChecked);
    }
}
