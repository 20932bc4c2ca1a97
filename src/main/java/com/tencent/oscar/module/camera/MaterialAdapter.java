/*
 * RecyclerView adapter that shows materials as icon-and-name cells and tracks one selected
 * position. Each bound cell gets a MusicMaterialClickListener that holds its position. A click
 * calls selectItem, which tells the OnMaterialSelectListener and then refreshes the old and new
 * cells, so only one shows the selected background. The list given to the constructor is kept as
 * is, not copied.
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

public class MaterialAdapter extends RecyclerView.Adapter {
  /**
   * -1 means nothing is selected: it matches no position, so every cell binds as unselected.
   */
  private int selectedPosition = -1;
  private OnMaterialSelectListener listener;
  private List<MaterialMetaData> materials;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindMaterialItem((MusicMaterialViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createMaterialViewHolder(parent, viewType);
  }

  public MaterialAdapter(List<MaterialMetaData> materials, OnMaterialSelectListener listener) {
    this.listener = listener;
    this.materials = materials;
  }

  public MusicMaterialViewHolder createMaterialViewHolder(ViewGroup parent, int viewType) {
    return new MusicMaterialViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.music_material_list_item, parent, false));
  }

  public void bindMaterialItem(MusicMaterialViewHolder holder, int position) {
    MaterialMetaData material = materials.get(position);
    String name = material.shortName;
    // Names longer than ten characters keep their first ten followed by "...", so a 14-character
    // name shows 10 characters plus the dots.
    if (name.length() > 10) {
      name = name.substring(0, 10) + "...";
    }

    holder.text.setText(name);
    holder.icon.setImageURI(ImageUtils.toUri(material.thumbUrl));
    MaterialUtils.getFlagBit10(material.rich_flag);
    GenericDraweeHierarchy hierarchy = holder.icon.getHierarchy();
    if (position == selectedPosition) {
      holder.selectedBg.setVisibility(View.VISIBLE);
      holder.text.setSelected(true);
    } else {
      holder.selectedBg.setVisibility(View.GONE);
      holder.text.setSelected(false);
    }

    holder.icon.setOnClickListener(new MusicMaterialClickListener(this, position));
  }

  /**
   * Ids equal positions, so an item's id changes if the list is reordered.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return materials.size();
  }

  /**
   * The listener is told before the selection changes, and selecting the current position again
   * still notifies it. The previous cell is refreshed only if its index is valid, which skips the
   * initial -1.
   */
  public void selectItem(int position) {
    if (listener != null) {
      listener.onMaterialSelect(materials.get(position));
    }

    int previous = selectedPosition;
    selectedPosition = position;
    if (!ListUtils.isInvalidIndex(materials, previous)) {
      notifyItemChanged(previous);
    }

    notifyItemChanged(selectedPosition);
  }
}
