/*
 * Click handler for the reset button wired up by the view binding. The debouncing base class
 * filters out rapid repeat taps before doClick forwards to the activity's clickReset.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ResetClickListener extends DebouncingOnClickListener {
    final SetVideoCompressParamActivity_ViewBinding binder;
    final SetVideoCompressParamActivity activity;

    ResetClickListener(SetVideoCompressParamActivity_ViewBinding binder, SetVideoCompressParamActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.clickReset();
    }
}
