/*
 * Each row is sized to the activity's getThumbWidth and getThumbHeight before its frame is looked
 * up. The frame is then loaded with the same size bounds the full-size cover page uses. All paths,
 * sizes and the aspect ratio are read from the activity when a row is bound.
 */
package com.tencent.oscar.module.preview;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.DeviceUtils;

/**
 * Thumbnail strip over the activity's capturedImagePaths. Item n shows frame 2n.
 */
class CoverThumbAdapter extends RecyclerView.Adapter<ThumbViewHolder> {

    final SetCoverActivity activity;

    CoverThumbAdapter(SetCoverActivity _activity) {
        activity = _activity;
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThumbHolder(parent, viewType);
    }

    public ThumbViewHolder createThumbHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = activity.getLayoutInflater().inflate(R.layout.set_cover_list_item, parent, false);
        return new ThumbViewHolder(this, v);
    }

    public void bindThumbHolder(final ThumbViewHolder holder, int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.thumb.getLayoutParams();
        params.width = activity.getThumbWidth();
        params.height = activity.getThumbHeight();
        holder.thumb.setLayoutParams(params);
        // thumbnails show every second frame
        position *= 2;
        // The bounds check runs on the doubled index. A row whose frame is out of range is only
        // resized and gets no image.
        if (position< 0 || position >= activity.capturedImagePaths.size()) return;

        String path = activity.capturedImagePaths.get(position);
        holder.thumb.setImageURI(Uri.parse("file://" + path));
        int maxWidth = DeviceUtils.getScreenWidth(holder.thumb.getContext());
        // Same height rule as CoverImageFragment: a ratio under 1 is bounded by screen height,
        // otherwise by screen width.
        int maxHeight = activity.videoAspectRatio < 1.0f ? DeviceUtils.getScreenHeight(holder.thumb.getContext()) : maxWidth;

        SetCoverActivity.loadCoverThumb(path, holder.thumb, maxWidth, maxHeight);

    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        bindThumbHolder(holder , position);
    }

    @Override
    public int getItemCount() {
        // Integer division drops an odd last frame. For example, 7 paths give 3 rows bound to
        // paths 0, 2 and 4, and path 6 gets no row.
        return activity.capturedImagePaths != null ? activity.capturedImagePaths.size() / 2 : 0;
    }
}
