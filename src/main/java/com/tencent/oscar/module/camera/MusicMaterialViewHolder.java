/*
 * Holds one material cell's views, looked up by id once when the holder is created.
 * MaterialAdapter then binds the text, icon and selection background without looking them up again
 * on each bind.
 */
package com.tencent.oscar.module.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

class MusicMaterialViewHolder extends RecyclerView.ViewHolder {
  public SimpleDraweeView icon;
  public TextView text;
  public ImageView springFestivalTag;
  public ImageView selectedBg;
  final MaterialAdapter adapter;

  public MusicMaterialViewHolder(MaterialAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
    text = (TextView) itemView.findViewById(R.id.text);
    springFestivalTag = (ImageView) itemView.findViewById(R.id.tag_spring_festival);
    selectedBg = (ImageView) itemView.findViewById(R.id.icon_selected_bg);
  }
}
