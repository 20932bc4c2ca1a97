/*
 * Opens a fixed test upload page in WebviewBaseActivity. SettingsActivity attaches it to the video
 * test row, which is visible in debuggable builds.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.oscar.module.webview.WebviewBaseActivity;

class VideoTestClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    VideoTestClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebviewBaseActivity.browse(activity, "http://videotest.example/websites/testvid/upload.php", WebviewBaseActivity.class);
    }

}
