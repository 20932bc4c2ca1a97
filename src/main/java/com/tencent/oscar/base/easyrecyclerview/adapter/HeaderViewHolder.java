package com.tencent.oscar.base.easyrecyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A header row of an EasyRecyclerAdapter: it makes its view once and is told each time the row
 * is bound.
 */
public interface HeaderViewHolder {

    View createView(ViewGroup parent);

    void bindView(View headerView);
}
