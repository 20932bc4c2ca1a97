/*
 * Finishes the report activity whenever its dialog is dismissed, whether by a button, a cancel or
 * a direct dismiss call.
 */
package com.tencent.oscar.module.settings;

import android.content.DialogInterface;

class ReportDismissListener implements DialogInterface.OnDismissListener {
    final ReportIllegalActivity activity;

    ReportDismissListener(ReportIllegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
