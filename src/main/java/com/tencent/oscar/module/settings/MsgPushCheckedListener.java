/*
 * Forwards each change of the message push checkbox to SettingsActivity.onMsgPushChanged, which
 * stores the choice and starts or stops the push service.
 */
package com.tencent.oscar.module.settings;

import android.widget.CompoundButton;

class MsgPushCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    MsgPushCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onMsgPushChanged(isChecked);
    }
}
