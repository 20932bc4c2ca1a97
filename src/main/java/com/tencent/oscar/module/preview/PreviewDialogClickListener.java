package com.tencent.oscar.module.preview;

import android.content.DialogInterface;

final class PreviewDialogClickListener implements DialogInterface.OnClickListener {


    private final PreviewActivity activity;

    private PreviewDialogClickListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    public static DialogInterface.OnClickListener create(PreviewActivity previewActivity) {
        return new PreviewDialogClickListener(previewActivity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.deleteDraft(dialogInterface, i);
    }
}
