/*
 * Handles the "add to blacklist" item of the profile action sheet. It shows a confirmation alert
 * whose buttons get the confirm and cancel listeners. Those listeners reach the fragment and the
 * action sheet through this object's fields.
 */
package com.tencent.oscar.module.main.profile;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.widget.dialog.ActionSheet;

/**
 * Holds the fragment whose person is blacklisted and the action sheet that the confirm path
 * closes. The local alert in onClick is a separate dialog.
 */
class AddBlackListClickListener implements View.OnClickListener {
    final ProfileFragment fragment;
    final ActionSheet dialog;

    AddBlackListClickListener(ProfileFragment fragment, ActionSheet dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        AlertDialog dialog = builder.setTitle(
                R.string.add_black_list_dialog_title
        ).setMessage(
                R.string.add_black_list_dialog_info
        ).setPositiveButton(
                R.string.confirm, new ConfirmAddBlackListListener(this)
        ).setNegativeButton(R.string.cancel, new CancelAddBlackListListener(this)).create();

        dialog.show();

        // This must run after show(), because AlertDialog.getButton returns null until the
        // dialog's views exist. Only the confirm button is tinted red.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
    }
}
