/*
 * Handles the confirm button of the debug mode dialog. When the spinner picks a mode other than
 * the current one, it stores the new mode and a changed flag in preferences, then logs out through
 * AboutActivity.
 */
package com.tencent.oscar.module.settings;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.tencent.oscar.utils.PreferenceHelper;

class DebugModeDialogListener implements DialogInterface.OnClickListener {

    final AboutActivity activity;
    final Spinner spinner;
    final int mode;

    DebugModeDialogListener(AboutActivity activity, Spinner spinner, int mode) {
        this.activity = activity;
        this.spinner = spinner;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored value is the spinner position plus one, so position 0 is saved as 1 and
        // position 2 as 3. It is compared with mode in that same form, and an unchanged choice
        // does nothing.
        final int UMODE = spinner.getSelectedItemPosition() + 1;
        if (mode != UMODE) {
            PreferenceHelper.getPrefs()
                    .edit()
                    .putInt("pref_key_umode", UMODE)
                    .apply();
            PreferenceHelper.getPrefs()
                    .edit()
                    .putBoolean("pref_key_debug_mode_changed", true)
                    .apply();
            // Both preferences are applied before logout is started.
            activity.logout();
        }
    }
}
