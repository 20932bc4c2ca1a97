/*
 * Click callback for the discovery search entry: it submits a report and then starts
 * UserSearchActivity from the fragment.
 */
package com.tencent.oscar.module.discovery.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.oscar.module.discovery.vm.ViewClickCallback;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class OpenUserSearchListener implements ViewClickCallback {
    final DiscoveryFragment fragment;

    OpenUserSearchListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DataReporter.getInstance().submit(ReportInfo.create(5, 9));
        fragment.startActivity(new Intent(fragment.getActivity(), UserSearchActivity.class));
    }
}
