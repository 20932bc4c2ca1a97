/*
 * Feeds a grid of drafts to a RecyclerView and sends a tapped draft to a preview screen. Each bind
 * draws the cover from its local file and shows the select mark only in edit mode. It also
 * attaches a DraftClickListener, which either toggles selection or calls openPreview. setEditMode
 * only sets a flag, so nothing changes on screen until the caller notifies the adapter, as
 * DraftsDeselectSubscriber does.
 */
package com.tencent.oscar.module.main.profile;

import CALNEBEX.stMetaUgcVideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.TimeFormatter;
import com.tencent.oscar.model.Draft;
import com.tencent.oscar.module.preview.MsPreviewActivity;
import com.tencent.oscar.module.preview.PreviewActivity;
import com.tencent.oscar.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DraftsAdapter extends RecyclerView.Adapter {
    /**
     * Package-private so DraftClickListener can read it at tap time; bindViewHolder reads it to
     * show or hide the select mark.
     */
    boolean editMode;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the item count and binding follow whatever the list holds when the
     * adapter is notified.
     */
    private List<Draft> drafts;

    public DraftsAdapter(Context context, List<Draft> drafts) {
        this.context = context;
        this.drafts = drafts;
        inflater = LayoutInflater.from(context);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DraftViewHolder) holder, position);
    }

    public DraftViewHolder createItem(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.draft_grid_item, parent, false);
        return new DraftViewHolder(view);
    }

    public void bindViewHolder(DraftViewHolder holder, int position) {
        Draft draft = drafts.get(position);
        ViewUtils.applyAspectRatio(holder.cover, draft.materialType);
        // The cover is a local file path, so it is turned into a file URI for the image view.
        holder.cover.setImageURI(Uri.parse("file://" + draft.selectedCover));
        // Both flag images are set explicitly because a recycled holder keeps the previous draft's
        // image.
        if (editMode) {
            holder.selectFlag.setVisibility(View.VISIBLE);
            if (draft.selected) {
                holder.selectFlag.setImageResource(R.drawable.ic_drafts_delete_selected_flag);
            } else {
                holder.selectFlag.setImageResource(R.drawable.ic_drafts_delete_unselect_flag);
            }
        } else {
            holder.selectFlag.setVisibility(View.GONE);
        }
        holder.recordTime.setText(TimeFormatter.formatRelativeTime(draft.createTime));
        holder.materialName.setText(draft.materialName);
        // A fresh listener on each bind captures this draft and position, so a recycled holder
        // never acts on its old draft.
        holder.itemView.setOnClickListener(new DraftClickListener(this, draft, position));
        applyItemStyle(holder.itemView, position);
    }

    private void applyItemStyle(View view, int position) {
        view.setBackgroundResource(R.color.color_c1);
        int divider = LifePlayApplication.get().getResources().getDimensionPixelSize(
                R.dimen.feed_grid_list_divider);
        // Even positions get a divider of padding on both sides and odd positions only on the
        // right; with an 8 px divider, position 0 gets (8, 0, 8, 8) and position 1 gets (0, 0, 8,
        // 8).
        int leftPadding = (position % 2 == 1) ? 0 : divider;
        view.setPadding(leftPadding, 0, divider, divider);
    }

    public void openPreview(Draft draft) {
        // Material type 5 opens the dedicated preview with a 3:4 aspect ratio
        if (draft.materialType == 5) {
            Bundle bundle = new Bundle();
            bundle.putLong("activity_from", draft.getId());
            bundle.putString("material_id", draft.materialId);
            bundle.putString("material_name", draft.materialName);
            bundle.putFloat("video_speed", draft.videoSpeed);
            // The cast needs covers to be an ArrayList or null; a list of any other type throws
            // ClassCastException here.
            bundle.putStringArrayList("captured_image_path_array", (ArrayList) draft.covers);
            bundle.putString("whole_video_path", draft.wholeVideoPath);
            bundle.putFloat("video_aspect_ratio", 3F / 4);
            Intent intent = new Intent(context, MsPreviewActivity.class).
                    putExtras(bundle);
            context.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("activity_from", draft.getId());
            bundle.putString("material_id", draft.materialId);
            bundle.putString("material_name", draft.materialName);
            bundle.putFloat("video_speed", draft.videoSpeed);
            // Without an online video the source is 1; with one, that video goes alone into a list
            // stored under parterners and the source is 0.
            if (draft.onlineUgcVideos == null) {
                bundle.putInt("video_source", 1);
            } else {
                ArrayList<stMetaUgcVideo> onlineUgcVideoList = new ArrayList<>();
                onlineUgcVideoList.add(draft.onlineUgcVideos);
                bundle.putSerializable("parterners", onlineUgcVideoList);
                bundle.putInt("video_source", 0);
            }
            bundle.putString("character_id", draft.characterA);
            bundle.putString("previous_character_id", draft.characterB);
            // The segment lists must be Serializable to go into the bundle, or these casts throw.
            bundle.putSerializable("segmented_video_path_array", (Serializable) draft.segmentedVideoPathsA);
            bundle.putSerializable("previous_segmented_video_path_array", (Serializable) draft.segmentedVideoPathsB);
            bundle.putStringArrayList("captured_image_path_array", (ArrayList) draft.covers);
            bundle.putString("whole_video_path", draft.wholeVideoPath);
            // Every draft whose type is not 5 previews at a 1:1 aspect ratio.
            bundle.putFloat("video_aspect_ratio", 1);

            Intent intent = new Intent(context, PreviewActivity.class).putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
