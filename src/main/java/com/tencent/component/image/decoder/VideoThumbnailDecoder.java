/*
 * Makes a BitmapValue thumbnail for a local video in two attempts. First ThumbnailUtils builds one
 * from the file path. If that gives nothing or throws, the file is looked up in the external
 * MediaStore video table by path, and the stored thumbnail for its id is fetched. An error from
 * either attempt is kept, with the later one overwriting the earlier. Only FileImageSource
 * requests can produce a bitmap.
 */
package com.tencent.component.image.decoder;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore.Video.Media;
import android.provider.MediaStore.Video.Thumbnails;

import com.tencent.component.cache2.FileImageSource;
import com.tencent.component.image.cache.ImageRequest;
import com.tencent.component.cache2.ImageSource;
import com.tencent.component.cache.drawable.BitmapValue;
import com.tencent.component.thread.CancelTracker;
import com.tencent.component.utils.ExternalStorage;
import com.tencent.component.utils.Preconditions;

public final class VideoThumbnailDecoder extends BaseImageDecoder {
    private static final String[] PROJECTION;
    private final Context context;

    static {
        // Putting DISTINCT in front of the first column makes the query return each matching video
        // only once.
        PROJECTION = new String[]{"DISTINCT _id", "_data"};
    }

    @Override
    public DecodeResult run(CancelTracker token) {
        return decode(token);
    }

    public VideoThumbnailDecoder(Context context, DecodeListener callback, ImageRequest request) {
        super(callback, request);
        // The context is also required here, because the MediaStore lookup uses its content
        // resolver.
        Preconditions.ensure(context != null);
        this.context = context;
    }

    public DecodeResult decode(CancelTracker token) {
        DecodeResult result = new DecodeResult();
        if (!token.isCancelled()) {
            Bitmap bitmap;
            ImageRequest request = getRequest();
            token.setMode(CancelTracker.MODE_CANCELABLE);
            try {
                bitmap = getVideoThumbnail(request.source);
            } catch (Throwable cause) {
                result.setError(cause);
                bitmap = null;
            }
            if (bitmap == null) {
                try {
                    bitmap = queryThumbnail(request.source);
                } catch (Throwable cause) {
                    result.setError(cause);
                }
            }
            if (bitmap != null) {
                result.setResult(new BitmapValue(bitmap));
            }
        }
        return result;
    }

    @SuppressLint({"NewApi"})
    private Bitmap getVideoThumbnail(ImageSource imageSource) {
        // ThumbnailUtils is only available from API level 8, so older systems go straight to the
        // MediaStore query.
        if (Build.VERSION.SDK_INT >= 8) {
            if (!(imageSource instanceof FileImageSource)) {
                return null;
            }
            // Kind 1 is MINI_KIND, the smaller of the standard thumbnail sizes.
            return ThumbnailUtils.createVideoThumbnail(imageSource.getPath(), 1);
        } else {
            return null;
        }
    }

    private Bitmap queryThumbnail(ImageSource imageSource) {
        if (!(imageSource instanceof FileImageSource)) {
            return null;
        }
        // Paths inside the app's own storage directory give null without any MediaStore query.
        if (ExternalStorage.isInAppDirectory(imageSource.getPath())) {
            return null;
        }
        Cursor cursor = null;
        Bitmap bitmap = null;
        try {
            cursor = queryVideoByPath(imageSource.getPath());
            // Goes on only with a non-empty cursor that has an _id column and can move to its
            // first row; otherwise bitmap stays null.
            if (!(cursor == null || cursor.getCount() <= 0 || cursor.getColumnIndex("_id") == -1 || !cursor.moveToFirst())) {
                int index = cursor.getColumnIndex("_id");
                ContentResolver resolver = this.context.getContentResolver();
                long columnValue = cursor.getLong(index);
                // Fetches the MINI_KIND thumbnail stored for that video id; null options mean
                // default decoding.
                bitmap = Thumbnails.getThumbnail(resolver, columnValue, 1, null);
            }
        } finally {
            // The cursor is closed even when the thumbnail lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

    private Cursor queryVideoByPath(String path) {
        // Path matching ignores case, so a stored path that differs only in letter case still
        // matches.
        return this.context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, PROJECTION, "_data=? COLLATE NOCASE", new String[]{path}, null);
    }
}
