/*
 * Turns discovery-header clicks into activity launches from the fragment. A topic banner opens
 * TopicDetailActivity with the banner's relatedId as "topic_id". The title opens
 * UserChartActivity, and an avatar opens ProfileActivity with the person's id as "person_id".
 * Topic and title clicks submit a report before starting the activity.
 */
package com.tencent.oscar.module.discovery.ui;

import CALNEBEX.stMetaPerson;

import android.content.Intent;
import android.view.View;

import com.tencent.oscar.model.BannerOpdata;
import com.tencent.oscar.module.chart.ui.UserChartActivity;
import com.tencent.oscar.module.discovery.vm.impl.DiscoveryHeaderListener;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.topic.TopicDetailActivity;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class DiscoveryItemClickListener implements DiscoveryHeaderListener {
    final DiscoveryFragment fragment;

    DiscoveryItemClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicClick(View view, Object data) {
        // Data that is not a BannerOpdata is dropped before the report, so nothing is logged for
        // it.
        if (data == null || !(data instanceof BannerOpdata)) {
            return;
        }
        BannerOpdata bannerOpdata = (BannerOpdata) data;
        DataReporter.getInstance().submit(ReportInfo.create(5, 2));
        fragment.startActivity(new Intent(fragment.getActivity(), TopicDetailActivity.class).putExtra("topic_id", bannerOpdata.relatedId));
    }

    @Override
    public void onTitleClick(View view) {
        DataReporter.getInstance().submit(ReportInfo.create(5, 10));
        fragment.startActivity(new Intent(fragment.getActivity(), UserChartActivity.class));
    }

    @Override
    public void onAvatarClick(View view) {
        // The person is taken from the clicked view's tag; a view without a stMetaPerson tag does
        // nothing.
        if (view != null && view.getTag() != null && view.getTag() instanceof stMetaPerson) {
            stMetaPerson person = (stMetaPerson) view.getTag();
            fragment.startActivity(new Intent(fragment.getActivity(), ProfileActivity.class).putExtra("person_id", person.id));
        }
    }
}
