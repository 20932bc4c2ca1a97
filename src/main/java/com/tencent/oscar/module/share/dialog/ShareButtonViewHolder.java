/*
 * Holds the label and icon views of one share button. A tap anywhere on the item reaches the
 * adapter's current listener along with the holder's position.
 */
package com.tencent.oscar.module.share.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.oscar.R;

public class ShareButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ShareButtonAdapter adapter;
    TextView labelText;
    ImageView iconView;

    public ShareButtonViewHolder(ShareButtonAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        this.labelText = (TextView) v.findViewById(R.id.text);
        this.iconView = (ImageView) v.findViewById(R.id.icon);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            // getLayoutPosition is read at tap time, so a recycled holder reports the position it
            // shows now. A listener set after binding still takes effect.
            adapter.itemClickListener.onItemClick(itemView, getLayoutPosition());
        }
    }
}
