/*
 * Wraps TrimNative so callers get ARGB_8888 bitmaps from a video in two independent ways:
 * prepareGetFrame then getFrame gives frames whose longer edge is scaled to 480, and init then
 * getVideoThumbnail gives thumbnails of a size the caller picks. Each pair shares static size
 * fields, so the setup call must come first. Until it runs, or if it stored a size that is not
 * positive, the getter returns null. When the native call returns nonzero, the new bitmap is
 * recycled and null is returned.
 */
package com.tencent.maxvideo.trim;

import android.graphics.Bitmap;

public class ThumbnailUtils {

    private static final boolean mUseSingleSo = true;

    private static final int MAX_EDGE = 480;

    private static int frameWidth;
    private static int frameHeight;
    private static int thumbnailWidth;
    private static int thumbnailHeight;

    static {
        // Runs when the class is first used; an Exception thrown by the load is printed and not
        // rethrown.
        try {
            System.loadLibrary("AVCodec");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int prepareGetFrame(String videoFilePath, int width, int height) {
        frameWidth = width;
        frameHeight = height;
        // Scales so the longer edge becomes MAX_EDGE and keeps the aspect ratio: 1280x720 gives
        // width 480 and height 720 / (1280 / 480.0) = 270. Equal edges take the else branch.
        if (frameWidth > frameHeight) {
            frameWidth = MAX_EDGE;
            frameHeight = (int) (frameHeight / (width * 1.0 / MAX_EDGE));
        } else {
            frameHeight = MAX_EDGE;
            frameWidth = (int) (frameWidth / (height * 1.0 / MAX_EDGE));
        }

        return TrimNative.initGetFrame(videoFilePath, frameWidth, frameHeight);
    }

    public static Bitmap getFrame(long startUs, long endUs) {
        if (frameWidth > 0 && frameHeight > 0) {
            Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            int ret = TrimNative.getFrame(startUs, endUs, bitmap);
            if (ret != 0) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = null;
            }
            return bitmap;
        }
        return null;
    }

    public static int init(String videoFilePath, int videoWidth, int videoHeight, int frameRate, int samplingStep, int width, int height) {
        thumbnailWidth = width;
        thumbnailHeight = height;

        return TrimNative.prepare(videoFilePath, videoWidth, videoHeight, frameRate, samplingStep, width, height);
    }

    public static Bitmap getVideoThumbnail(long startUs, long endUs) {
        if (thumbnailWidth > 0 && thumbnailHeight > 0) {
            Bitmap bitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);
            int ret = TrimNative.getThumbnail(startUs, endUs, bitmap);
            if (ret != 0) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = null;
            }
            return bitmap;
        }
        return null;
    }

}
