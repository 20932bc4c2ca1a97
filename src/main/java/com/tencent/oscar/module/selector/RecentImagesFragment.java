package com.tencent.oscar.module.selector;

import com.tencent.component.utils.Logger;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A grid of the newest videos, of every album or of the one set. A tap picks the video and opens
 * the trim page; the picked one is framed.
 */
public class RecentImagesFragment extends AlbumContentFragment {
    private static final String TAG = "RecentImagesFragment";
    static final int MAX_VIDEOS = 500;

    private final List<TinLocalImageInfo> videos = new ArrayList<>();
    private GridView grid;
    private VideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new GridView(inflater.getContext());
        grid.setNumColumns(3);
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new VideoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalAlbumActivity album = album();
                if (album != null && position < videos.size()) {
                    album.addSelectedAndUpdate(videos.get(position));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0) {
                    setShowPosition(firstVisibleItem);
                }
            }
        });
        return grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadVideos();
        int position = getShowPosition();
        if (position > 0 && position < videos.size()) {
            grid.setSelection(position);
        }
    }

    private void loadVideos() {
        videos.clear();
        Cursor cursor = null;
        try {
            BucketInfo bucket = getBucketInfo();
            cursor = bucket == null ? MediaQuery.query(getActivity(), MAX_VIDEOS) : MediaQuery.queryBucket(getActivity(), bucket.getId(), MAX_VIDEOS);
            while (cursor != null && cursor.moveToNext()) {
                TinLocalImageInfo info = fromCursor(cursor);
                if (info != null) {
                    videos.add(info);
                }
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "query videos failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    static TinLocalImageInfo fromCursor(Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        if (path == null) {
            return null;
        }
        File file = new File(path);
        TinLocalImageInfo info = new TinLocalImageInfo();
        info.path = file.getAbsolutePath();
        info.name = file.getName();
        info.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
        info.lastModified = file.lastModified();
        info.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
        // the album reads duration in seconds
        info.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000L;
        return info;
    }

    private final class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public TinLocalImageInfo getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                ImageView thumb = new ImageView(parent.getContext());
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setBackgroundColor(Color.DKGRAY);
                cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView duration = new TextView(parent.getContext());
                duration.setTextColor(Color.WHITE);
                duration.setShadowLayer(2, 0, 1, Color.BLACK);
                duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
            }
            // Square cells, sized again once the grid has its width.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            TinLocalImageInfo info = getItem(position);
            ImageView thumb = (ImageView) cell.getChildAt(0);
            TextView duration = (TextView) cell.getChildAt(1);
            VideoThumbLoader.load(info.getPath(), thumb);
            duration.setText(String.format(Locale.US, "%d:%02d", info.duration / 60, info.duration % 60));
            LocalAlbumActivity album = album();
            boolean selected = album != null && album.isSelected(info);
            int pad = selected ? 6 : 0;
            cell.setPadding(pad, pad, pad, pad);
            cell.setBackgroundColor(selected ? Color.rgb(255, 188, 91) : Color.TRANSPARENT);
            return cell;
        }
    }
}
