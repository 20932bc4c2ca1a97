/*
 * Holds the views of one material row, looked up once at creation so MaterialListAdapter can fill
 * them on each bind without repeated searches. icon shows the thumbnail and takes taps, text shows
 * the short name, springTag is an optional flag mark, and selectedBg is the selection highlight.
 */
package com.tencent.oscar.module.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

class MaterialViewHolder extends RecyclerView.ViewHolder {

    final MaterialListAdapter adapter;
    public SimpleDraweeView icon;
    public ImageView selectedBg;
    public ImageView springTag;
    public TextView text;

    public MaterialViewHolder(MaterialListAdapter materialListAdapter, View itemView) {
        super(itemView);
        this.adapter = materialListAdapter;
        this.icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        this.text = (TextView) itemView.findViewById(R.id.text);
        this.springTag = (ImageView) itemView.findViewById(R.id.tag_spring_festival);
        this.selectedBg = (ImageView) itemView.findViewById(R.id.icon_selected_bg);
    }
}
