/*
 * Holds the views of one draft grid cell, looked up once when the holder is built so DraftsAdapter
 * can rebind them without repeated lookups.
 */
package com.tencent.oscar.module.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

public class DraftViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView cover;
    public ImageView selectFlag;
    public TextView materialName;
    public TextView recordTime;

    public DraftViewHolder(View view) {
        super(view);
        cover = (SimpleDraweeView) view.findViewById(R.id.cover);
        materialName = (TextView) view.findViewById(R.id.material_name);
        // The paint draws a fake bold, giving the name a bold look without needing a bold
        // typeface.
        materialName.getPaint().setFakeBoldText(true);
        recordTime = (TextView) view.findViewById(R.id.record_time);
        selectFlag = (ImageView) view.findViewById(R.id.select_flag);
    }
}
