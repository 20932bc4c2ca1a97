package com.tencent.oscar.module.selector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Queries the device's videos through MediaStore, newest first. The cursors carry the _id, _data
 * (path), date_added, duration, size and bucket columns; the caller closes them.
 */
public class MediaQuery {

    static final String[] VIDEO_COLUMNS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
    };

    static final String ORDER_NEWEST = MediaStore.Video.Media.DATE_ADDED + " DESC";

    /** The newest limit videos. */
    public static Cursor query(Context context, int limit) {
        return query(context, null, null, limit);
    }

    /**
     * At most limit videos added between fromMillis and toMillis (both inclusive, to the second).
     */
    public static Cursor queryMedia(Context context, int limit, long fromMillis, long toMillis) {
        String selection = MediaStore.Video.Media.DATE_ADDED + " >= ? AND " + MediaStore.Video.Media.DATE_ADDED + " <= ?";
        String[] args = {String.valueOf(fromMillis / 1000L), String.valueOf(toMillis / 1000L)};
        return query(context, selection, args, limit);
    }

    /** The newest limit videos of one album (MediaStore bucket). */
    public static Cursor queryBucket(Context context, String bucketId, int limit) {
        String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
        return query(context, selection, new String[]{bucketId}, limit);
    }

    static Cursor query(Context context, String selection, String[] args, int limit) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, args);
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, ORDER_NEWEST);
        if (limit > 0) {
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
        }
        return resolver.query(uri, VIDEO_COLUMNS, queryArgs, null);
    }
}
