/*
 * Click listener for the select-all view, built on ButterKnife's DebouncingOnClickListener, which
 * filters rapid repeat taps before doClick forwards a click to the activity's onSelectAllClick.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectAllClickListener extends DebouncingOnClickListener {
    final CutLyricActivityBinding binder;
    final CutLyricActivity activity;

    SelectAllClickListener(CutLyricActivityBinding binder, CutLyricActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSelectAllClick();
    }
}
