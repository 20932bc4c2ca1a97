/*
 * Opens the server settings screen through SettingsActivity.openServerSettings. Instances come
 * only from the static create factory, and callers see only the View.OnClickListener type.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

final class ServerSettingClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    private ServerSettingClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingsActivity activity) {
        return new ServerSettingClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openServerSettings(v);
    }

}
