/*
 * Handles the "remove from blacklist" item of the profile action sheet. It shows a titled
 * confirmation alert whose confirm and cancel listeners reach the fragment and sheet through this
 * object.
 */
package com.tencent.oscar.module.main.profile;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.widget.dialog.ActionSheet;

class RemoveBlackListClickListener implements View.OnClickListener {
    final ProfileFragment fragment;
    final ActionSheet dialog;

    RemoveBlackListClickListener(ProfileFragment fragment, ActionSheet dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        // The alert has no message, and neither button is recoloured.
        builder.setTitle(R.string.remove_black_list_dialog_title).setPositiveButton(R.string.confirm, new ConfirmRemoveBlackListListener(this)).setNegativeButton(R.string.cancel, new CancelRemoveBlackListListener(this));
        // Builder.show() creates and shows the alert in one call.
        builder.show();
    }
}
