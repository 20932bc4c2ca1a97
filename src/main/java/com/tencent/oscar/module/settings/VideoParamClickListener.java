/*
 * Opens SetVideoCompressParamActivity through SettingsActivity.openVideoParamSettings. It is built
 * only by the static create factory, and SettingsActivity attaches it to a row shown in debuggable
 * builds.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

final class VideoParamClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    private VideoParamClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingsActivity activity) {
        return new VideoParamClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openVideoParamSettings(v);
    }


}
