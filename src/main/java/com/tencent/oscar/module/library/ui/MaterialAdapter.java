/*
 * RecyclerView adapter for material rows that keeps the list only for the count and delegates the
 * rest. Every row, whatever its view type, is a MaterialHolder built with the shared callback,
 * progress listener, position-tracking flag and scene. Binding calls the holder's bind, which
 * reads its data through MaterialActions rather than from the list held here.
 */
package com.tencent.oscar.module.library.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.oscar.model.MaterialMetaData;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter {
    private MaterialActions callback;
    private ProgressListener progressListener;
    private List<MaterialMetaData> materials;
    private boolean trackPosition;
    private int type;

    public MaterialAdapter(
            List<MaterialMetaData> materials,
            MaterialActions callback,
            ProgressListener progressListener,
            boolean trackPosition,
            int scene) {
        // The constructor keeps the list exactly as given, with no null check, unlike
        // setMaterials.
        this.materials = materials;
        this.callback = callback;
        this.progressListener = progressListener;
        this.trackPosition = trackPosition;
        this.type = scene;
    }

    public ClickableHolder createHolder(ViewGroup parent, int viewType) {
        return new MaterialHolder(parent, callback, progressListener, trackPosition, type);
    }

    public void bindHolder(ClickableHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClickableHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // This count must match what callback.getMaterial can return, because bind reads each row
        // through the callback.
        return materials.size();
    }

    public void setMaterials(List<MaterialMetaData> list) {
        this.materials = list == null ? new ArrayList<MaterialMetaData>() : list;
        notifyDataSetChanged();
    }
}
