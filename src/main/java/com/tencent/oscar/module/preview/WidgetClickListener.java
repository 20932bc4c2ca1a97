package com.tencent.oscar.module.preview;

import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

/**
 * Click listener that passes the captured ActionSheet and the clicked view to
 * MsPreviewActivity.access$7600. The same sheet instance serves every click.
 */
final class WidgetClickListener implements View.OnClickListener {
    private final MsPreviewActivity activity;
    private final ActionSheet handler;

    private WidgetClickListener(MsPreviewActivity activity, ActionSheet handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static View.OnClickListener create(MsPreviewActivity activity, ActionSheet handler) {
        return new WidgetClickListener(activity,handler);
    }

    @Override
    public void onClick(View view) {
        this.activity.cancelPostTask(this.handler, view);
    }
}
