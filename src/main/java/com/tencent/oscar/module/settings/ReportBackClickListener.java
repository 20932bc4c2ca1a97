/*
 * Submits the report in ReportIllegalActivity when the view it is attached to is clicked, by
 * calling submitReport on the activity.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

class ReportBackClickListener implements View.OnClickListener {
    final ReportIllegalActivity activity;

    ReportBackClickListener(ReportIllegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReport();
    }
}
