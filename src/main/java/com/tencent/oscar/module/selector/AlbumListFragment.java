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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The list of albums that hold videos, each with its newest video as cover and its count. The
 * albums handed in are shown as they are; without them the list is read from MediaStore (and
 * given to the album for next time). A tap opens the album.
 */
public class AlbumListFragment extends AlbumContentFragment {
    private static final String TAG = "AlbumListFragment";

    private List<BucketInfo> buckets;
    private final LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();

    public AlbumListFragment() {
    }

    public AlbumListFragment(List<BucketInfo> buckets) {
        this.buckets = buckets;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (buckets == null) {
            buckets = queryBuckets();
            LocalAlbumActivity album = album();
            if (album != null) {
                album.setLocalBucketInfo(buckets);
            }
        } else if (counts.isEmpty()) {
            queryBuckets();
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new BucketAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalAlbumActivity album = album();
                if (album != null && position < buckets.size()) {
                    album.onToPhotoList(buckets.get(position));
                }
            }
        });
        return list;
    }

    /** One bucket per album, newest first, its cover the newest video in it. */
    private List<BucketInfo> queryBuckets() {
        LinkedHashMap<String, BucketInfo> found = new LinkedHashMap<>();
        counts.clear();
        Cursor cursor = null;
        try {
            cursor = MediaQuery.query(getActivity(), 0);
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                if (id == null) {
                    continue;
                }
                BucketInfo bucket = found.get(id);
                if (bucket == null) {
                    bucket = new BucketInfo(name == null ? id : name, id);
                    bucket.setCover(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                    found.put(id, bucket);
                }
                Integer count = counts.get(id);
                counts.put(id, count == null ? 1 : count + 1);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "query albums failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(found.values());
    }

    private final class BucketAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return buckets == null ? 0 : buckets.size();
        }

        @Override
        public BucketInfo getItem(int position) {
            return buckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, parent.getResources().getDisplayMetrics());
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(size / 8, size / 8, size / 8, size / 8);
                ImageView cover = new ImageView(parent.getContext());
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(cover, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(parent.getContext());
                name.setTextColor(Color.WHITE);
                name.setPadding(size / 4, 0, 0, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            BucketInfo bucket = getItem(position);
            VideoThumbLoader.load(bucket.getCoverPath(), (ImageView) row.getChildAt(0));
            Integer count = counts.get(bucket.getId());
            LocalAlbumActivity album = album();
            int selected = album == null ? 0 : album.getBucketInfoSelectedCount(bucket);
            String label = bucket.getName() + (count == null ? "" : " (" + count + ")") + (selected > 0 ? " ✓" : "");
            ((TextView) row.getChildAt(1)).setText(label);
            return row;
        }
    }
}
