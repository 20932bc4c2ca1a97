/*
 * Click handler for one row of MaterialListAdapter: it keeps the position the row had when bound
 * and asks the adapter to select that position when the icon is tapped.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

class MaterialClickListener implements View.OnClickListener {

    final MaterialListAdapter adapter;

    final int position;

    MaterialClickListener(MaterialListAdapter materialListAdapter, int i) {
        this.adapter = materialListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectMaterial(this.position);
    }
}
