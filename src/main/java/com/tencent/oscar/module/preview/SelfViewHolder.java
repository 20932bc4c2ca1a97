/*
 * Plain holder for PartnerListAdapter's self row at position 0. It caches no child views.
 */
package com.tencent.oscar.module.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SelfViewHolder extends RecyclerView.ViewHolder {
    public SelfViewHolder(View itemView) {
        super(itemView);
    }
}
