/*
 * Decodes a still image into a BitmapValue by trying several steps in order until one gives a
 * bitmap. The steps are: bytes the listener has cached, a stream decode, the EXIF thumbnail when
 * the sample size is at least 4, and then a sampled decode of the source rotated by EXIF. An
 * exception in one step is stored on the result and the next step runs. The cancel token is
 * checked before each later step; on cancellation the method returns with no bitmap. All steps
 * share one reused BitmapFactory.Options.
 */
package com.tencent.component.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ExifInterface;

import com.tencent.component.image.cache.ImageRequest;
import com.tencent.component.cache2.ImageUtils;
import com.tencent.component.cache.drawable.BitmapValue;
import com.tencent.component.image.pool.BufferEntry;
import com.tencent.component.thread.CancelTracker;
import com.tencent.component.utils.BitmapUtils;

import java.io.IOException;

public final class ImageFileDecoder extends BaseImageDecoder {
    private static final String[] PROJECTION;
    /**
     * Created on first use by getOptions and then reused; every call overwrites inSampleSize, so
     * it only holds the latest sample size.
     */
    private BitmapFactory.Options decodeOptions;
    private final Context context;

    static {
        PROJECTION = new String[]{"DISTINCT _id", "_data"};
    }

    @Override
    public DecodeResult run(CancelTracker token) {
        return decode(token);
    }

    public ImageFileDecoder(Context context, DecodeListener callback, ImageRequest request) {
        super(callback, request);
        this.context = context;
    }

    public DecodeResult decode(CancelTracker token) {
        DecodeResult result = new DecodeResult();
        if (!token.isCancelled()) {
            Bitmap bitmap;
            ImageRequest request = getRequest();
            DecodeListener callback = getCallback();
            token.setMode(CancelTracker.MODE_CANCELABLE);
            try {
                bitmap = decodeSampled(token);
            } catch (Throwable cause) {
                result.setError(cause);
                bitmap = null;
            }
            // EXIF is read once and shared by the later steps; when it is null, the thumbnail step
            // returns nothing and no rotation is applied.
            ExifInterface exif = ImageUtils.getExif(request.source);
            try {
                if (bitmap == null) {
                    if (!token.isCancelled()) {
                        bitmap = decodeFromStream(token, exif);
                    } else {
                        // On cancellation the result carries no bitmap, only any error stored so
                        // far.
                        return result;
                    }
                }
            } catch (Throwable cause) {
                result.setError(cause);
            }
            // True when neither the cache nor the stream step gave a bitmap, so any bitmap found
            // later was decoded from the source and can be passed back to the listener.
            boolean decodedFromSource = bitmap == null;
            try {
                if (bitmap == null) {
                    if (!token.isCancelled()) {
                        // The EXIF thumbnail is tried only at sample size 4 or more, and
                        // decodeThumbnail then rejects it if it is smaller than the target.
                        if (request.sampleSize >= 4) {
                            bitmap = decodeThumbnail(token, exif);
                        }
                    } else {
                        return result;
                    }
                }
            } catch (Throwable cause) {
                result.setError(cause);
            }
            try {
                if (bitmap == null) {
                    if (!token.isCancelled()) {
                        bitmap = decodeScaledWithExif(token, exif);
                    } else {
                        return result;
                    }
                }
            } catch (Throwable cause) {
                result.setError(cause);
            }
            if (bitmap != null) {
                try {
                    // Only downsampled source decodes are passed back, for example at sampleSize
                    // 2, never at 1. Errors while encoding or reporting are ignored so the bitmap
                    // is still returned.
                    if (decodedFromSource && request.sampleSize > 1) {
                        callback.onDecoded(request, BitmapUtils.toBytes(bitmap));
                    }
                } catch (Throwable th) {
                }
                result.setResult(new BitmapValue(bitmap));
            }
        }
        return result;
    }

    private Bitmap decodeSampled(CancelTracker token) {
        Bitmap bitmap = null;
        DecodeListener callback = getCallback();
        BufferEntry buffer = ImageUtils.obtainBuffer();
        try {
            if (callback.isCached(getRequest(), buffer)) {
                // Cached bytes are decoded with sample size 1, so they are not shrunk again.
                bitmap = ImageUtils.decodeBitmapFromBytes(token, buffer.data, buffer.offset, buffer.length, getOptions(1));
            }
            return bitmap;
        } finally {
            // The buffer goes back to the pool even when decoding throws.
            ImageUtils.recycleBuffer(buffer);
        }
    }

    private Bitmap decodeFromStream(CancelTracker token, ExifInterface exif) {
        return null;
    }

    private Bitmap decodeThumbnail(CancelTracker token, ExifInterface exif) {
        if (exif == null) {
            return null;
        }
        byte[] thumbnail = null;
        ImageRequest request = getRequest();
        // If no options can be got without thumbnail bytes, the EXIF thumbnail is fetched and
        // measured instead. The bytes are kept so the thumbnail is not read a second time below.
        Options opts = ImageUtils.getOptionsFromBytes(request.source, null);
        if (opts == null) {
            thumbnail = exif.getThumbnail();
            opts = ImageUtils.getOptionsFromBytes(request.source, thumbnail);
        }
        if (opts == null) {
            return null;
        }
        // -1 stands for an unknown source size; no real thumbnail is smaller than that, so the
        // check below does not reject it.
        int thumbWidth = -1;
        int thumbHeight = -1;
        Options optsFromSource = ImageUtils.getImageOptions(request.source);
        if (optsFromSource != null) {
            // The target is the source size divided by the sample size; for example, a 4000×3000
            // source at sampleSize 4 needs 1000×750.
            thumbWidth = optsFromSource.outWidth / request.sampleSize;
        }
        if (optsFromSource != null) {
            thumbHeight = optsFromSource.outHeight / request.sampleSize;
        }
        // A thumbnail smaller than the target in either dimension is rejected, so decode falls
        // through to the full sampled decode.
        if (opts.outWidth < thumbWidth || opts.outHeight < thumbHeight) {
            return null;
        }
        if (thumbnail == null) {
            thumbnail = exif.getThumbnail();
            if (thumbnail == null) {
                return null;
            }
        }
        // A further sample size is worked out from the thumbnail's bounds against the target size.
        Bitmap bitmap = ImageUtils.decodeBitmapFromBytes(token, thumbnail, 0, thumbnail.length, getOptions(ImageUtils.computeSampleSize(opts, thumbWidth, thumbHeight, false, 0.0f, 0)));
        if (bitmap != null) {
            return BitmapUtils.rotateByExif(bitmap, exif);
        }
        return bitmap;
    }

    /**
     * Decodes the source downsampled by the request's sample size, then rotates it by EXIF when
     * EXIF is available.
     */
    private Bitmap decodeScaledWithExif(CancelTracker token, ExifInterface exif) throws IOException {
        ImageRequest request = getRequest();
        Options opts = getOptions(request.sampleSize);
        Bitmap bitmap = ImageUtils.decodeBitmap(token, request.source, opts);
        if (bitmap == null || exif == null) {
            return bitmap;
        }
        return BitmapUtils.rotateByExif(bitmap, exif);
    }

    /**
     * The config and dither are set once; later calls only change inSampleSize on the same object.
     */
    private Options getOptions(int sampleSize) {
        if (this.decodeOptions == null) {
            this.decodeOptions = new Options();
            this.decodeOptions.inPreferredConfig = getRequest().config;
            // Dithering is turned on for RGB_565 to reduce colour banding at that lower colour
            // depth.
            if (this.decodeOptions.inPreferredConfig == Config.RGB_565) {
                this.decodeOptions.inDither = true;
            }
        }
        this.decodeOptions.inSampleSize = sampleSize;
        return this.decodeOptions;
    }
}
