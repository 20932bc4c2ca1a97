/*
 * Routes a click on a partner row to PartnerListAdapter.onPartnerClick. The partner index is fixed
 * at bind time and equals the adapter position minus one, because the self row is position 0.
 */
package com.tencent.oscar.module.preview;

import android.view.View;

final class PartnerItemClickListener implements View.OnClickListener {
    private final PartnerListAdapter adapter;
    private final int position;

    private PartnerItemClickListener(PartnerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(PartnerListAdapter adapter, int position) {
        return new PartnerItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onPartnerClick(position, view);
    }
}
