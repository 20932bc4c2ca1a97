/*
 * Drives the UI around a save-to-drafts stream. On start the loading bar shows, and each emission
 * submits reports and shows a saved toast. Completion swaps the save-to-drafts item for the exit
 * item. An error shows a not-saved toast. Both ending paths hide the bar and re-enable the menu
 * item passed in.
 */
package com.tencent.oscar.module.preview;

import android.view.MenuItem;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

import rx.Subscriber;

class PublishDraftSubscriber extends Subscriber<Void> {
    final MsPreviewActivity activity;
    final MenuItem menuItem;

    PublishDraftSubscriber(MsPreviewActivity _activity, MenuItem item) {
        activity = _activity;
        menuItem = item;
    }

    @Override
    public void onStart() {
        activity.showLoadingBar();
    }

    @Override
    public void onCompleted() {
        activity.hideLoadingBar();
        menuItem.setEnabled(true);
        // The items are swapped only on completion, so the save option stays visible after a
        // failed save.
        activity.saveToDraftsItem.setVisible(false);
        activity.exitRecorderItem.setVisible(true);
    }

    @Override
    public void onError(Throwable t) {
        activity.hideLoadingBar();
        ToastUtils.show(activity, R.string.preview_draft_not_saved);
        menuItem.setEnabled(true);
    }

    @Override
    public void onNext(Void voids) {
        DataReporter.getInstance().submit(ReportInfo.create(
                10,
                39));
        // The material report is sent only when the launching intent carries a material_id extra.
        String materialId = activity.getIntent().getStringExtra("material_id");
        if (materialId != null) {
            ReportInfo info = ReportInfo.create(
                    16,
                    2);
            info.setMaterialid(materialId);
            DataReporter.getInstance().submit(info);
        }

        ToastUtils.show(activity, R.string.preview_draft_saved);
    }
}
