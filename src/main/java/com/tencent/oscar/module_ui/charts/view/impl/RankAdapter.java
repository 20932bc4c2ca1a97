/*
 * Adapter over stMetaPerson entries for the chart list. Every row, whatever its view type, gets a
 * RankViewHolder, and the footer, empty and clear calls that ChartViewImpl makes are inherited
 * from BaseEasyAdapter.
 */
package com.tencent.oscar.module_ui.charts.view.impl;

import CALNEBEX.stMetaPerson;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.oscar.base.easyrecyclerview.adapter.BaseEasyAdapter;
import com.tencent.oscar.base.easyrecyclerview.adapter.EasyViewHolder;

public class RankAdapter extends BaseEasyAdapter<stMetaPerson> {
    public RankAdapter(Context context) {
        super(context);
    }

    @Override
    public EasyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(parent);
    }
}
