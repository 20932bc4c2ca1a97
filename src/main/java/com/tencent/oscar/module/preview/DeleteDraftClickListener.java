/*
 * Forwards a dialog button click to the preview activity's draft deletion, passing the dialog and
 * clicked button index through unchanged.
 */
package com.tencent.oscar.module.preview;

import android.content.DialogInterface;

final class DeleteDraftClickListener implements DialogInterface.OnClickListener {


    private final PreviewActivity activity;

    private DeleteDraftClickListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    /**
     * Returns only the listener interface, so callers can attach it to a dialog button.
     */
    public static DialogInterface.OnClickListener create(PreviewActivity previewActivity) {
        return new DeleteDraftClickListener(previewActivity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.deleteDraft(dialogInterface, i);
    }
}
