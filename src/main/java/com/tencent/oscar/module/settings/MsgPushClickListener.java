/*
 * Turns a click on the message push row into a toggle of its checkbox, taking the new state as the
 * opposite of the stored preference.
 */
package com.tencent.oscar.module.settings;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.oscar.utils.PreferenceHelper;

class MsgPushClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;
    final CheckBox msgPushCheckBox;

    MsgPushClickListener(SettingsActivity settingsActivity, CheckBox msgPushCheckBox) {
        this.settingsActivity = settingsActivity;
        this.msgPushCheckBox = msgPushCheckBox;
    }

    @Override
    public void onClick(View v) {
        // The change reaches MsgPushCheckedListener only when the state differs, and that path
        // stores the preference.
        msgPushCheckBox.setChecked(!PreferenceHelper.isMsgPushEnabled());
    }
}
