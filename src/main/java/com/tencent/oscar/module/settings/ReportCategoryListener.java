/*
 * Turns the chosen report-reason radio button into a numeric complaint type on the report activity
 * and unlocks its confirm button.
 */
package com.tencent.oscar.module.settings;

import android.widget.RadioGroup;

import com.tencent.oscar.R;

class ReportCategoryListener implements RadioGroup.OnCheckedChangeListener {
    final ReportIllegalActivity activity;

    ReportCategoryListener(ReportIllegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The codes do not follow the button order. For example, complain_cheat stores 2 and
        // complain_ad stores 1. An unmatched id leaves complainType as it was.
        switch (checkedId) {
            case R.id.complain_eroticism:
                activity.complainType = 0;
                break;
            case R.id.complain_reactionary:
                activity.complainType = 3;
                break;
            case R.id.complain_cheat:
                activity.complainType = 2;
                break;
            case R.id.complain_ad:
                activity.complainType = 1;
                break;
            case R.id.complain_violence:
                activity.complainType = 4;
                break;
            case R.id.complain_other:
                activity.complainType = 5;
                break;
        }
        // The button is enabled on every change, including ids that matched no case.
        activity.confirmButton.setEnabled(true);
    }
}
