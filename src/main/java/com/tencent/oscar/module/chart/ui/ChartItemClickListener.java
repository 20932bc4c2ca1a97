/*
 * Opens the profile screen for a tapped chart row, passing the row's person id as the person_id
 * extra; a position for which the adapter returns no person is ignored.
 */
package com.tencent.oscar.module.chart.ui;

import CALNEBEX.stMetaPerson;

import android.content.Intent;

import com.tencent.oscar.base.easyrecyclerview.adapter.ItemClickListener;
import com.tencent.oscar.module.main.profile.ProfileActivity;

class ChartItemClickListener implements ItemClickListener {

    final UserChartActivity activity;

    ChartItemClickListener(UserChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        stMetaPerson person = activity.chartAdapter.getItem(position);
        if (person != null) {
            activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra("person_id", person.id));
        }
    }
}
