/*
 * Forwards a click on the item view to the owning ClickableHolder's onItemClick.
 */
package com.tencent.oscar.module.library.ui;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final ClickableHolder holder;

    HolderClickListener(ClickableHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(v);
    }
}
