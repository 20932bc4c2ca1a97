/*
 * Passes the positive button of the exit dialog to EffectsActivity.onExitConfirmed, with the
 * dialog and the button id unchanged, so the activity can leave without showing its confirmation
 * again.
 */
package com.tencent.oscar.module.effects;

import android.content.DialogInterface;

/**
 * @see EffectsActivity#onExitConfirmed(DialogInterface, int)
 *
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {

    private final EffectsActivity activity;

    private ExitDialogListener(EffectsActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(EffectsActivity activity) {
        return new ExitDialogListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onExitConfirmed(dialog, which);
    }

}
