/*
 * Handles a save-to-drafts request: the loading bar shows on start, and onNext reports and toasts
 * success. Completion or error hides the bar and re-enables the triggering menu item.
 */
package com.tencent.oscar.module.preview;

import android.view.MenuItem;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

import rx.Subscriber;

class SaveDraftSubscriber extends Subscriber<Void> {
    final PreviewActivity activity;
    final MenuItem menuItem;

    SaveDraftSubscriber(PreviewActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    public void onStart() {
        this.activity.showLoadingBar();
    }

    public void onCompleted() {
        this.activity.hideLoadingBar();
        this.menuItem.setEnabled(true);
        // After a completed save the save-to-drafts item is hidden and the exit-recorder item
        // shown; an error leaves both as they were.
        this.activity.saveToDraftsMenuItem.setVisible(false);
        this.activity.exitRecorderMenuItem.setVisible(true);
    }

    public void onError(Throwable throwable) {
        this.activity.hideLoadingBar();
        ToastUtils.show(this.activity, R.string.preview_draft_not_saved);

        this.menuItem.setEnabled(true);
    }

    public void onNext(Void result) {
        DataReporter.getInstance().submit(ReportInfo.create(10, 38));
        ToastUtils.show(this.activity, R.string.preview_draft_saved);
    }


}
