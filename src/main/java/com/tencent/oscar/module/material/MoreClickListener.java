package com.tencent.oscar.module.material;

import android.view.View;

/**
 * Unfolds the header grid to every feed, and hides the "more" entry.
 */
class MoreClickListener implements View.OnClickListener {
    private final MaterialDetailFeedGridHeaderView header;

    MoreClickListener(MaterialDetailFeedGridHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.expanded = true;
        header.moreView.setVisibility(View.GONE);
        header.adapter.notifyDataSetChanged();
    }
}
