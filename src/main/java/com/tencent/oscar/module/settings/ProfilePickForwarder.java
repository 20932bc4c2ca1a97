/*
 * Date picker listener that passes the chosen year, month and day unchanged to the profile
 * activity's noOp method, with no offset or validation.
 */
package com.tencent.oscar.module.settings;

import com.tencent.oscar.widget.DateSelectListener;

class ProfilePickForwarder implements DateSelectListener {
    final SetProfileActivity activity;

    ProfilePickForwarder(SetProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        activity.noOp(year, month, day);
    }
}
