/*
 * Turns a click on the auto-play row into a toggle of its checkbox, taking the new state as the
 * opposite of the stored preference rather than of the box.
 */
package com.tencent.oscar.module.settings;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.oscar.utils.PreferenceHelper;

class AutoPlayClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;
    final CheckBox autoPlayCheckBox;

    AutoPlayClickListener(SettingsActivity settingsActivity, CheckBox autoPlayCheckBox) {
        this.settingsActivity = settingsActivity;
        this.autoPlayCheckBox = autoPlayCheckBox;
    }

    @Override
    public void onClick(View v) {
        // setChecked fires AutoPlayCheckedListener only when the state actually changes, and that
        // listener writes the preference.
        autoPlayCheckBox.setChecked(!PreferenceHelper.isAutoPlayEnabled());
    }
}
