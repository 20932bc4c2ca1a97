package com.tencent.oscar.module.preview;

import android.content.DialogInterface;

/**
 * Dialog click listener that passes the dialog and its which argument to
 * MsPreviewActivity.access$7400 on the captured activity.
 */
final class DialogClickCallback implements DialogInterface.OnClickListener {
    private final MsPreviewActivity activity;

    private DialogClickCallback(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MsPreviewActivity activity) {
        return new DialogClickCallback(activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n2) {
        this.activity.deleteDraftAndExit(dialogInterface, n2);
    }
}
