/*
 * Feeds the effect strip: each EffectMaterial is bound to an EffectViewHolder, one position is
 * tracked as selected, and a click is passed to an OnEffectClickListener before the old and new
 * items are repainted. Position 0 is drawn as the fixed "none" item, and a dot marks preset
 * effects until PreferenceHelper records a click on them. The materials list is the caller's own
 * list, so removals there show up once the caller notifies.
 */
package com.tencent.oscar.module.effects;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.ImageUtils;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.xffects.model.EffectMaterial;

import java.util.ArrayList;
import java.util.List;

public class EffectsAdapter extends RecyclerView.Adapter {
    private final int TYPE_NONE = 0;
    private final int TYPE_MATERIAL = 1;

    private LayoutInflater inflater;
    private Context context;

    private List<EffectMaterial> materials;
    private OnEffectClickListener listener;

    /**
     * Starts at 0, the "none" item; changed by clicks and by setSelectedPosition.
     */
    private int selectedPosition = 0;
    // 预设的业务
    private ArrayList<String> presetIds = new ArrayList<>();

    /**
     * Only the ids added here can show the unclicked dot.
     */
    public EffectsAdapter(Context context, List<EffectMaterial> materials, OnEffectClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.materials = materials;
        this.listener = listener;
        // 弹幕
        presetIds.add("danmu");

        presetIds.add("huanying");
        presetIds.add("weimeilizi");
        presetIds.add("fengmianqujing");
        presetIds.add("donggankuaiqie");
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses the none type; every other position is a material.
        return position == 0 ? TYPE_NONE : TYPE_MATERIAL;
    }

    public EffectViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(this, inflater.inflate(R.layout.effects_material_list_item, parent, false));
    }

    public void bindMaterial(final EffectViewHolder holder, final int position) {

        // A negative position reads item 0.
        EffectMaterial material = materials.get(position < 0 ? 0 : position);

        switch (getItemViewType(position)) {
            case TYPE_NONE:
                // The none item switches between pressed and normal asset icons by selection and
                // uses the shared "none" label; materials use their own thumbnail and name.
                holder.icon.setImageURI(Uri.parse(position == selectedPosition
                        ? "asset:///effects/none_pressed.png"
                        : "asset:///effects/none_normal.png"));
                holder.text.setText(R.string.none);
                break;
            case TYPE_MATERIAL:
                holder.icon.setImageURI(ImageUtils.toUri(material.getThumbnailPath()));
                holder.text.setText(material.getName());
                break;
        }

        // The dot shows only for a preset id with no stored click, and a null material never shows
        // one.
        boolean showDot = material != null && presetIds.contains(material.getId()) && !PreferenceHelper.isEffectClicked(material.getId());
        holder.dot.setVisibility(showDot ? View.VISIBLE : View.GONE);

        if (position == selectedPosition) {
            // The highlight background appears only for positions above 0, so the none item shows
            // its selection through the pressed icon and the selected text.
            holder.selectedBackground.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            holder.text.setSelected(true);
        } else {
            holder.selectedBackground.setVisibility(View.GONE);
            holder.text.setSelected(false);
        }

        // The listener captures this bind's position; a later bind of the same holder replaces it.
        holder.itemView.setOnClickListener(ItemClickListener.create(this, holder, position));
    }

    /**
     * @see ItemClickListener#onClick(View)
     */
    final void onItemClick(EffectViewHolder holder, int position, View v) {
        // The dot is hidden at once, and the click is stored only for preset ids.
        holder.dot.setVisibility(View.GONE);
        if (!ListUtils.isOutOfBounds(materials, position)) {
            EffectMaterial material = materials.get(position);
            if (material != null && presetIds.contains(material.getId())) {
                PreferenceHelper.markEffectClicked(material.getId());
            }
        }

        if (listener != null) {
            listener.onEffectClick(position);
        }

        // For example, with 2 selected and a click on 5, items 2 and 5 are repainted; the old
        // position is checked against the count in case the list has shrunk since.
        int oldPosition = selectedPosition;
        selectedPosition = position;

        if (oldPosition >= 0 && oldPosition < getItemCount()) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(selectedPosition);

    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMaterial((EffectViewHolder) holder, position);
    }

    /**
     * Only stores the position; the caller must notify the adapter to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


}
