/*
 * Shows a list of materials in a RecyclerView and tracks a single selected position. Binding fills
 * each row's name, thumbnail, tag and selection look, and attaches a MaterialClickListener to the
 * icon. A tap goes to selectMaterial, which informs the MaterialSelectListener and redraws only
 * the old and new selected rows. The list passed in is held by reference.
 */
package com.tencent.oscar.module.camera;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.ImageUtils;
import com.tencent.oscar.utils.MaterialUtils;

import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialViewHolder> {
    private MaterialSelectListener listener;
    private List<MaterialMetaData> materials;
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MaterialListAdapter(List<MaterialMetaData> materials, MaterialSelectListener listener) {
        this.selectedPosition = -1;
        this.listener = listener;
        this.materials = materials;
    }

    public MaterialViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MaterialViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_material_list_item, parent, false));
    }

    public void bindHolder(MaterialViewHolder holder, int position) {
        MaterialMetaData material = this.materials.get(position);
        // Names longer than 10 characters are cut to the first 10 plus "...", e.g. a 12-character
        // name shows 10 characters and the dots.
        String material_name = material.shortName.length() > 10 ? material.shortName.substring(0, 10) + "..." : material.shortName;
        holder.text.setText(material_name);
        holder.icon.setImageURI(ImageUtils.toUri(material.thumbUrl));
        // INVISIBLE rather than GONE, so the tag's space stays reserved whether or not it shows.
        if (MaterialUtils.getFlagBit10(material.rich_flag) == 1) {
            holder.springTag.setVisibility(View.VISIBLE);
        } else {
            holder.springTag.setVisibility(View.INVISIBLE);
        }
        GenericDraweeHierarchy materialItemHierarchy = holder.icon.getHierarchy();
        // Both branches set state because holders are recycled and may carry the look of an
        // earlier row.
        if (position == this.selectedPosition) {
            holder.selectedBg.setVisibility(View.VISIBLE);
            holder.text.setSelected(true);
        } else {
            holder.selectedBg.setVisibility(View.GONE);
            holder.text.setSelected(false);
        }
        // A new listener per bind captures this row's position, replacing any left from an earlier
        // row.
        holder.icon.setOnClickListener(new MaterialClickListener(this, position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.materials.size();
    }

    public void selectMaterial(int position) {
        // The listener, which may be null, is told before the highlight moves.
        if (this.listener != null) {
            this.listener.onMaterialSelect(this.materials.get(position));
        }
        int lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = position;
        // The previous row is redrawn only if it is a valid index, which skips the initial -1; the
        // new row is always redrawn.
        if (ListUtils.isValidIndex(this.materials, lastSelectedPosition)) {
            notifyItemChanged(lastSelectedPosition);
        }
        notifyItemChanged(this.selectedPosition);
    }
}
