/*
 * Holds the views of one effect strip item, looked up once by id, so EffectsAdapter.bindMaterial
 * can set the icon, label, selection background and new-effect dot directly on each bind.
 */
package com.tencent.oscar.module.effects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

public class EffectViewHolder extends RecyclerView.ViewHolder {

    final EffectsAdapter adapter;

    public SimpleDraweeView icon;
    public TextView text;
    public ImageView selectedBackground;
    public ImageView dot;

    /**
     * The inflated layout must contain all four ids, and each cast assumes the widget type
     * declared in the field.
     */
    public EffectViewHolder(EffectsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        text = (TextView) itemView.findViewById(R.id.text);
        selectedBackground = (ImageView) itemView.findViewById(R.id.icon_selected_bg);
        dot = (ImageView) itemView.findViewById(R.id.effect_dot);
    }

}
