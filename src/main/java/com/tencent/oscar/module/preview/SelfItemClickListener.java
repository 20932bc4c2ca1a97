/*
 * Forwards clicks on the self row at position 0 to PartnerListAdapter.onSelfClick. A new instance
 * is attached each time that row is bound.
 */
package com.tencent.oscar.module.preview;

import android.view.View;

final class SelfItemClickListener implements View.OnClickListener {
    private final PartnerListAdapter adapter;

    private SelfItemClickListener(PartnerListAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(PartnerListAdapter adapter) {
        return new SelfItemClickListener(adapter);
    }

    @Override
    public void onClick(View view) {
        adapter.onSelfClick(view);
    }
}
