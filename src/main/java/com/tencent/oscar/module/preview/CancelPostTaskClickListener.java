package com.tencent.oscar.module.preview;

import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

/**
 * Click listener that passes the captured ActionSheet and the clicked view to
 * MsPreviewActivity.cancelPostTask. The same sheet instance serves every click.
 */
final class CancelPostTaskClickListener implements View.OnClickListener {
    private final MsPreviewActivity activity;
    private final ActionSheet actionSheet;

    private CancelPostTaskClickListener(MsPreviewActivity activity, ActionSheet actionSheet) {
        this.activity = activity;
        this.actionSheet = actionSheet;
    }

    public static View.OnClickListener create(MsPreviewActivity activity, ActionSheet actionSheet) {
        return new CancelPostTaskClickListener(activity,actionSheet);
    }

    @Override
    public void onClick(View view) {
        this.activity.cancelPostTask(this.actionSheet, view);
    }
}
