/*
 * Forwards a click on the back control to the activity's onBackClick; the private constructor
 * leaves create as the only way to build one.
 */
package com.tencent.oscar.module.message;

import android.view.View;

final class SystemMsgBackClickListener implements View.OnClickListener {

    private final SystemMsgListActivity activity;

    private SystemMsgBackClickListener(SystemMsgListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SystemMsgListActivity activity) {
        return new SystemMsgBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
