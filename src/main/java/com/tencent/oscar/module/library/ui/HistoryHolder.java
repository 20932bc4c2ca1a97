/*
 * Plain holder used for the clear-history row in SearchHistoryAdapter.
 */
package com.tencent.oscar.module.library.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HistoryHolder extends RecyclerView.ViewHolder {

    public HistoryHolder(View itemView) {
        super(itemView);
    }
}
