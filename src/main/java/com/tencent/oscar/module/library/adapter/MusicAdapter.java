package com.tencent.oscar.module.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of music materials, with "no music" first. A tap selects the cell and tells
 * the listener the material (null for no music).
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {
    private static final int SELECTED_COLOR = Color.rgb(255, 188, 91);

    public interface OnMusicSelectListener {
        void onMusicSelected(MaterialMetaData material);
    }

    private final Context context;
    private final List<MaterialMetaData> materials = new ArrayList<>();
    private MaterialMetaData selected;
    private OnMusicSelectListener listener;

    public MusicAdapter(Context context) {
        this.context = context;
    }

    public void setOnMusicSelectListener(OnMusicSelectListener listener) {
        this.listener = listener;
    }

    public void setMaterials(List<MaterialMetaData> list) {
        materials.clear();
        if (list != null) {
            materials.addAll(list);
        }
        notifyDataSetChanged();
    }

    public MaterialMetaData findMaterial(String id) {
        if (id == null) {
            return null;
        }
        for (MaterialMetaData material : materials) {
            if (id.equals(material.id)) {
                return material;
            }
        }
        return null;
    }

    /** Marks material as the one playing; null marks "no music". */
    public void setSelectedMaterial(MaterialMetaData material) {
        selected = material;
        notifyDataSetChanged();
    }

    private boolean isSelected(MaterialMetaData material) {
        if (material == null || selected == null) {
            return material == selected;
        }
        return TextUtils.equals(material.id, selected.id);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(context);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MaterialMetaData material = position == 0 ? null : materials.get(position - 1);
        if (material == null) {
            holder.cover.setImageURI(Uri.EMPTY);
            holder.name.setText(R.string.effects_item_wu);
        } else {
            holder.cover.setImageURI(ImageUtils.toUri(material.thumbUrl));
            holder.name.setText(TextUtils.isEmpty(material.shortName) ? material.name : material.shortName);
        }
        boolean on = isSelected(material);
        holder.name.setTextColor(on ? SELECTED_COLOR : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedMaterial(material);
                if (listener != null) {
                    listener.onMusicSelected(material);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return materials.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView name;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
            root.setPadding(size / 10, size / 10, size / 10, size / 10);
            cover = new SimpleDraweeView(context);
            root.addView(cover, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            name.setSingleLine(true);
            root.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
