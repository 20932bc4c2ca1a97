package com.tencent.oscar.module.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.module.camera.FilterItemView;
import com.tencent.xffects.model.EffectMaterial;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The theme strip: each theme's thumbnail and name, the selected one framed. A tap selects the
 * theme and tells the listener; tapping the selected one again tells it again.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    private final Context context;
    private final List<EffectMaterial> materials;
    private final EffectSelectListener listener;
    private int selectedIndex = -1;

    public ThemeAdapter(Context context, List<EffectMaterial> materials, EffectSelectListener listener) {
        this.context = context;
        this.materials = materials;
        this.listener = listener;
    }

    public List<EffectMaterial> getData() {
        return materials;
    }

    public EffectMaterial getItem(int position) {
        return position < 0 || position >= materials.size() ? null : materials.get(position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** The position of the theme with this id, or -1. */
    public int indexOf(String id) {
        for (int i = 0; id != null && i < materials.size(); i++) {
            if (id.equals(materials.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new FilterItemView(context));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        EffectMaterial material = materials.get(position);
        holder.view.bindItem(material.getName(), null, position == selectedIndex);
        holder.view.thumbView().setImageBitmap(loadThumb(material.getThumbnailPath()));
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int previous = selectedIndex;
                selectedIndex = pos;
                if (previous >= 0 && previous != pos) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(pos);
                if (listener != null) {
                    listener.onEffectSelected(pos);
                }
            }
        });
    }

    private Bitmap loadThumb(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            if (path.startsWith("assets://")) {
                InputStream in = context.getAssets().open(path.substring("assets://".length()));
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final FilterItemView view;

        Holder(FilterItemView view) {
            super(view);
            this.view = view;
        }
    }
}
