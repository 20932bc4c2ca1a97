/*
 * Holder for one history word row, caching the text_word view that SearchHistoryAdapter fills on
 * bind.
 */
package com.tencent.oscar.module.library.ui;

import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;

class HistoryItemHolder extends HistoryHolder {
    public TextView wordView;

    public HistoryItemHolder(View itemView) {
        super(itemView);
        this.wordView = (TextView) itemView.findViewById(R.id.text_word);
    }
}
