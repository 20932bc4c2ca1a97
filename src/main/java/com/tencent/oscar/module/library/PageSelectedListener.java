package com.tencent.oscar.module.library;

import com.tencent.oscar.module.camera.CameraPlayerManager;
import com.tencent.oscar.module.library.view.MaterialPagerController;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

/**
 * On a tab change the preview of the tab left stops, and the switch is reported.
 */
class PageSelectedListener implements MaterialPagerController.OnPageSelectedListener {
    private final MaterialLibraryTabActivity activity;

    PageSelectedListener(MaterialLibraryTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        CameraPlayerManager.getInstance().pause();
        DataReporter.getInstance().submit(ReportInfo.create(11, activity.materialType == 0 ? 2 : 10));
    }
}
