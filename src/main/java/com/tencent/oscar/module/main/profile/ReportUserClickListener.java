/*
 * Handles the report item of the profile action sheet. It opens ReportIllegalActivity for the
 * profile's user, then closes the sheet.
 */
package com.tencent.oscar.module.main.profile;

import android.content.Intent;
import android.view.View;

import com.tencent.oscar.module.settings.ReportIllegalActivity;
import com.tencent.oscar.widget.dialog.ActionSheet;

class ReportUserClickListener implements View.OnClickListener {

    final ProfileFragment fragment;
    final ActionSheet dialog;

    ReportUserClickListener(ProfileFragment fragment, ActionSheet dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With no user loaded, the only effect is closing the sheet.
        if (this.fragment.user != null) {
            Intent intent = new Intent(this.fragment.getActivity(), ReportIllegalActivity.class);
            intent.putExtra("reported_id", this.fragment.user.id);
            // The report target's id and a type value of 1 are the two extras the report screen
            // receives.
            intent.putExtra("report_type", 1);
            this.fragment.startActivity(intent);
        }

        dialog.dismiss();
    }
}
