package com.tencent.oscar.module.preview;

import android.content.DialogInterface;

/**
 * Dialog click listener that passes the dialog and its which argument to
 * MsPreviewActivity.deleteDraftAndExit on the captured activity.
 */
final class DeleteDraftAndExitClickListener implements DialogInterface.OnClickListener {
    private final MsPreviewActivity activity;

    private DeleteDraftAndExitClickListener(MsPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MsPreviewActivity activity) {
        return new DeleteDraftAndExitClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.deleteDraftAndExit(dialogInterface, which);
    }
}
