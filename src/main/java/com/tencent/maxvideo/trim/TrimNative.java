package com.tencent.maxvideo.trim;

import android.graphics.Bitmap;

/**
 * The frame and thumbnail extractor in the AVCodec library that ThumbnailUtils loads. Each call
 * returns 0 on success.
 */
class TrimNative {

    static native int initGetFrame(String videoFilePath, int frameWidth, int frameHeight);

    static native int getFrame(long startUs, long endUs, Bitmap bitmap);

    static native int prepare(String videoFilePath, int videoWidth, int videoHeight, int frameRate,
                              int samplingStep, int width, int height);

    static native int getThumbnail(long startUs, long endUs, Bitmap bitmap);
}
