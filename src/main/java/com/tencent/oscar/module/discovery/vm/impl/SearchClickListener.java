package com.tencent.oscar.module.discovery.vm.impl;

import android.view.View;

/**
 * Passes a click on the search header to the listener set on the view, if any.
 */
class SearchClickListener implements View.OnClickListener {
    final SearchView view;

    SearchClickListener(SearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onSearchClick(v);
        }
    }
}
