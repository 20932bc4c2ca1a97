package com.tencent.oscar.module.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.oscar.module.selector.LocalAlbumActivity;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

/**
 * Opens the local album with the screen's own extras, for a video taken earlier.
 */
class LocalVideoClickListener implements View.OnClickListener {
    private final OriginalShowActivity activity;

    LocalVideoClickListener(OriginalShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, LocalAlbumActivity.class);
        activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
        DataReporter.getInstance().submit(ReportInfo.create(27, 1));
    }
}
