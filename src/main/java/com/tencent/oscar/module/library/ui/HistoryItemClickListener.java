/*
 * Starts a search for a history row's word, which it reads from the clicked view's tag set by
 * SearchHistoryAdapter.
 */
package com.tencent.oscar.module.library.ui;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;

    HistoryItemClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.doSearch((String) v.getTag());
    }
}
