/*
 * Caches the cover_thumb view of one thumbnail row, so CoverThumbAdapter can resize it and load a
 * frame into it without looking the view up again.
 */
package com.tencent.oscar.module.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

class ThumbViewHolder extends RecyclerView.ViewHolder {

    final CoverThumbAdapter adapter;
    SimpleDraweeView thumb;

    public ThumbViewHolder(CoverThumbAdapter _adapter, View itemView) {
        super(itemView);
        adapter = _adapter;
        thumb = (SimpleDraweeView) itemView.findViewById(R.id.cover_thumb);
    }
}
