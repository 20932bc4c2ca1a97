/*
 * Dialog button listener that ignores both the click and the button index, and neither reads nor
 * changes the held activity.
 */
package com.tencent.oscar.module.settings;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ReportIllegalActivity activity;

    NoOpClickListener(ReportIllegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
