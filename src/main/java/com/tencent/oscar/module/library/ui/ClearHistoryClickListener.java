package com.tencent.oscar.module.library.ui;

import android.view.View;

/**
 * Asks the adapter's SearchActionListener listener to clear the history list.
 */
class ClearHistoryClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;

    ClearHistoryClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.clearHistoryList();
    }
}
