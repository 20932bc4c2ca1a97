/*
 * Caches a partner row's thumbnail, name, selection border and flag. PartnerListAdapter fills the
 * thumbnail and name, and shows the border and flag only for the current partner.
 */
package com.tencent.oscar.module.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

class PartnerViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView thumb;
    TextView name;
    ImageView border;
    ImageView flag;

    public PartnerViewHolder(View itemView) {
        super(itemView);
        thumb = (SimpleDraweeView) itemView.findViewById(R.id.thumb);
        name = (TextView) itemView.findViewById(R.id.name);
        border = (ImageView) itemView.findViewById(R.id.border);
        flag = (ImageView) itemView.findViewById(R.id.flag);
    }
}
