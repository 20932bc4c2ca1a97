/*
 * Decodes, resizes, rotates, mirrors, compresses and saves Android bitmaps. The main path is
 * decodeBitmapFromFile. It reads only the file's bounds and checks them with exceedsLimit. It
 * derives a target size through fitWithin and computeScaledSize, then turns that into a decode
 * sample factor with calculateInSampleSize. After decoding it applies the EXIF rotation from
 * getExifRotation and finishes with an exact uniform scale in limitBitmapSize. rotateBitmap,
 * rotateAndMirror and limitBitmapSize recycle their input when they return a new bitmap, and
 * compressToJpeg does so when autoRecycle is set, so callers must not touch the passed bitmap
 * afterwards.
 */
package com.tencent.oscar.base.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * BitmapUtils
 * 用于Bitmap的处理
 */

@SuppressLint("NewApi")
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * A shared paint with antialiasing, dithering and bitmap filtering; limitBitmapSize builds its
     * own local Paint with the same three settings instead.
     */
    static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static final String[] exifTags = {"orientation"};

    /**
     * Parse the Options and find a scaleRatio, which means the sample size that 'BitmapFactory.decode*' should be.
     *
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Reads the bounds that a prior decode with inJustDecodeBounds set wrote into options.
        // Example: a 4000x3000 image requested at 1000x1000 gives ratios 3 and 4, so 3; 12,000,000
        // / 9 is about 1,333,333, below the 2,000,000 cap, so 3 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if ((reqHeight > 0 && height > reqHeight) || (reqWidth > 0 && width > reqWidth)) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should get the
            // final pixels less than 2 * (reqWidth * reqHeight).
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down
            // further.
            final float totalReqPixelsCap = (reqWidth * reqHeight * 2);

            // Grows the factor one step at a time, not by powers of two. An 8000x1000 panorama
            // requested at 1000x1000 starts at 1 from the height ratio; 8,000,000 / 4 then equals
            // the cap, so the loop stops at 2.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Rotates about the centre with filtering. When createBitmap returns a new object the source
     * is recycled. On OutOfMemoryError the original, unrotated bitmap comes back, and a null
     * source gives null.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degrees) {
        if (src != null) {
            Matrix matrix = new Matrix();

            //rotate the bitmap
            matrix.setRotate(degrees, src.getWidth() / 2f, src.getHeight() / 2f);

            try {
                Bitmap dstImage = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                if (src != dstImage) {
                    src.recycle();
                    src = dstImage;
                }
            } catch (OutOfMemoryError e) {
                Logger.e(TAG, "OutOfMemoryError. " + e);
            }
        }
        return src;
    }

    /**
     * Rotates about the centre and then always flips: mirror true negates y (a vertical flip) and
     * false negates x (a horizontal flip). The output is unfiltered, and source recycling and
     * OutOfMemoryError handling match rotateBitmap.
     */
    public static Bitmap rotateAndMirror(Bitmap src, int degrees, boolean mirror) {
        if (src != null) {
            Matrix matrix = new Matrix();
            //rotate the bitmap
            matrix.postRotate(degrees, src.getWidth() / 2f, src.getHeight() / 2f);

            if (mirror) {
                matrix.postScale(1f, -1f);
            } else {
                matrix.postScale(-1f, 1f);
            }
            try {
                Bitmap dstImage = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
                if (src != dstImage) {
                    src.recycle();
                    src = dstImage;
                }
            } catch (OutOfMemoryError e) {
                Logger.e(TAG, "OutOfMemoryError. " + e);
            }
        }
        return src;
    }

    /**
     * Returns null for a null path or a missing file. Otherwise it decodes bounds only, so no
     * pixels are allocated, and an unreadable image yields the -1 sizes BitmapFactory reports on
     * error.
     */
    public static ImageSize getImageSize(String imageFile) {
        ImageSize size = null;
        if (imageFile != null && new File(imageFile).exists()) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile, options);
            size = new ImageSize(options.outWidth, options.outHeight);
        }
        return size;
    }

    /**
     * Returns null for a null or recycled bitmap, otherwise JPEG bytes at quality 80. Recycling
     * happens after compress has written every byte into the stream, so the returned array is
     * unaffected.
     */
    public static byte[] compressToJpeg(Bitmap bitmap, boolean autoRecycle) {
        byte[] data = null;
        if (!isUsable(bitmap)) return data;

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        if (autoRecycle) {
            bitmap.recycle();
        }
        data = outStream.toByteArray();
        try {
            outStream.close();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return data;
    }

    /**
     * Only shrinks, keeping the aspect ratio: 4000x3000 into 1080x1920 gives min(0.27, 0.64) =
     * 0.27 and so 1080x810. A source already inside the box keeps its size, and the int casts
     * truncate fractional pixels.
     */
    public static ImageSize computeScaledSize(int src_width, int src_height, int max_width, int max_height) {
        ImageSize scaledSize = null;
        // STEP 1: calc scale ratio
        float scale_value = Math.min(max_width / (float)src_width, max_height / (float)src_height);

        // STEP 2: calc scaled width & height
        if (scale_value < 1) {
            scaledSize = new ImageSize((int) (src_width * scale_value), (int) (src_height * scale_value));
        } else {
            scaledSize = new ImageSize(src_width, src_height);
        }
        return scaledSize;
    }

    /**
     * Returns 1 on success, 2 on any Exception (including a path with no parent directory), and 3
     * on OutOfMemoryError. Missing parent directories are created. FileOutputStream truncates an
     * existing file, so a null bitmap leaves an empty file and still returns 1.
     */
    public static int saveBitmap(final Bitmap bitmap, String path) {
        int nRet = 1;
        FileOutputStream stream = null;
        try {
            File file = new File(path);
            final File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new FileOutputStream(path);

            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                stream.flush();
            }
            nRet = 1;
        } catch (Exception e) {
            nRet = 2;
            Logger.logException(e);
        } catch (OutOfMemoryError e) {
            nRet = 3;
            Logger.logException(e);
        } finally {
            IoUtils.closeSilently(stream);
        }
        return nRet;
    }

    /**
     * Returns true only when this call did the recycling; null or already recycled input gives
     * false.
     */
    public static boolean recycleBitmap(Bitmap src) {
        boolean bRet = false;
        if (null != src && !src.isRecycled()) {
            src.recycle();
            bRet = true;
        }
        return bRet;
    }

    /*
     * whether a Bitmap is usable or not
     */
    public static boolean isUsable(Bitmap src) {
        return null != src && !src.isRecycled();
    }

    /**
     * Returns null for a null source and never recycles the source. The smaller of the two ratios
     * decides which side is pinned: 2000x1000 into 1000x1000 has a height ratio of 1.0 above a
     * width ratio of 0.5, so the width becomes 1000 and the height 500. A source that already fits
     * goes through createScaledBitmap at its own size.
     */
    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        if (null != src) {
            // get original width and height
            int originalWidth = src.getWidth();
            int originalHeight = src.getHeight();

            if (originalWidth <= maxWidth && originalHeight <= maxHeight) {
                bitmap = Bitmap.createScaledBitmap(src, originalWidth, originalHeight, true);
            } else {
                if (1.0 * maxHeight / originalHeight > 1.0 * maxWidth / originalWidth) {
                    double ratio = 1.0 * maxWidth / originalWidth;
                    bitmap = Bitmap.createScaledBitmap(src, maxWidth, (int) (ratio * originalHeight), true);
                } else {
                    double ratio = 1.0 * maxHeight / originalHeight;
                    bitmap = Bitmap.createScaledBitmap(src, (int) (ratio * originalWidth), maxHeight, true);
                }
            }
        }
        return bitmap;
    }

    /**
     * Maps an EXIF orientation value to a rotation in degrees; other values give 0.
     */
    public static int exifToDegrees(int exifOrientation) {
        int rotate = 0;
        switch (exifOrientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }
        return rotate;
    }

    /**
     * Returns 0 for an empty path, a missing orientation tag (default 0), flipped orientations, or
     * any exception while reading, which is swallowed.
     */
    public static int getExifRotation(String imagePath) {
        int nRotation = 0;
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                ExifInterface intf = new ExifInterface(imagePath);
                if (intf != null) {
                    int rotation = intf.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    nRotation = exifToDegrees(rotation);
                }
            }
        } catch (Exception e) {
        }
        return nRotation;
    }

    /**
     * Normalizes to portrait, with the shorter side as width and the longer as height, so maxWidth
     * bounds the short side and maxHeight the long one. Reaching a limit exactly counts as
     * exceeding it; 4000x3000 against 1080x1920 is checked as 3000x4000 and exceeds.
     */
    private static boolean exceedsLimit(ImageSize size, int maxWidth, int maxHeight) {
        int width = size.width;
        int height = size.height;
        if ((float) height / (float) width >= 1.0) {/* height > width, vertical view*/
            width = size.width;
            height = size.height;
        } else {
            width = size.height;
            height = size.width;
        }
        return (width >= maxWidth || height >= maxHeight);
    }

    /**
     * Uses the same portrait normalization before computeScaledSize, so the result is portrait
     * even for landscape input: 4000x3000 in 1080x1920 becomes 3000x4000, then scale min(0.36,
     * 0.48) = 0.36, giving 1080x1440.
     */
    private static ImageSize fitWithin(ImageSize size, int maxWidth, int maxHeight) {
        int width = size.width;
        int height = size.height;
        if ((float) height / (float) width >= 1.0) {/* height > width, vertical view*/
            width = size.width;
            height = size.height;
        } else {
            width = size.height;
            height = size.width;
        }
        return computeScaledSize(width, height, maxWidth, maxHeight);
    }

    /**
     * Only sizes strictly above the limits are scaled, unlike exceedsLimit; within them src is
     * returned untouched. Otherwise the smaller factor scales both axes so the aspect ratio holds,
     * the result is drawn into a new ARGB_8888 bitmap, and src is recycled. Example: 2000x1500
     * with 1080x1920 gives min(0.96, 0.72) = 0.72 and so 1440x1080.
     */
    private static Bitmap limitBitmapSize(Bitmap src, int maxWidth, int maxHeight) {
        // the longer side is limited by maxHeight, the shorter side by maxWidth
        int width = Math.max(src.getWidth(), src.getHeight());
        int height = Math.min(src.getWidth(), src.getHeight());
        if (width > maxHeight || height > maxWidth) {
            //uniformly scale the bitmap char
            float s_w = (float) maxHeight / width;
            float s_h = (float) maxWidth / height;
            float s_a = s_w;
            if (s_h < s_a) s_a = s_h;

            //use transform matrix to scale
            Matrix trans = new Matrix();
            trans.setScale(s_a, s_a);

            //get the size of char bitmap
            int dst_w = (int) (src.getWidth() * s_a);
            int dst_h = (int) (src.getHeight() * s_a);
            Bitmap dst = Bitmap.createBitmap(dst_w, dst_h, Bitmap.Config.ARGB_8888);

            //draw bitmap
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            Canvas c = new Canvas(dst);
            c.drawBitmap(src, trans, paint);

            //release bitmap
            BitmapUtils.recycleBitmap(src);
            return dst;
        }
        return src;
    }

    /**
     * imageSizeArray, when non-null with length 2, receives the file's original width and height
     * before rotation or scaling. Returns null if the path is empty or missing, if decoding fails,
     * or if an exception or OutOfMemoryError is caught. Worked case: 4000x3000 with limits
     * 1080x1920 targets 1080x1440, calculateInSampleSize gives 2, the decode yields about
     * 2000x1500, and limitBitmapSize finishes at 1440x1080.
     */
    public static Bitmap decodeBitmapFromFile(String imageFile, int maxWidth, int maxHeight, int[] imageSizeArray) {
        int rotation = 0;
        int inSampleSize = 1;
        Bitmap srcImg = null;

        if (!TextUtils.isEmpty(imageFile) && new File(imageFile).exists()) {
            rotation = getExifRotation(imageFile);
            try {
                // Get existing image size:
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFile, options);
                ImageSize size = new ImageSize(options.outWidth, options.outHeight);
                Logger.d(TAG, "decodeBitmapFromFile(), outer width = " + options.outWidth + ", height = "
                        + options.outHeight);
                if (imageSizeArray != null && imageSizeArray.length == 2) {
                    imageSizeArray[0] = options.outWidth;
                    imageSizeArray[1] = options.outHeight;
                }

                // Limit max size of bitmap:
                boolean bNeedScale = exceedsLimit(size, maxWidth, maxHeight);
                if (bNeedScale) {
                    size = fitWithin(size, maxWidth, maxHeight);
                }

                // Must be cleared before the second decode, otherwise decodeFile would again fill
                // in bounds only and return no bitmap.
                options.inJustDecodeBounds = false;
                if (bNeedScale) {
                    inSampleSize = calculateInSampleSize(options, size.width, size.height);
                }
                Logger.d(TAG, "decodeBitmapFromFile(), inSampleSize = " + inSampleSize);

                // Stays 1 when the image is within limits, so the image decodes at full size.
                options.inSampleSize = inSampleSize;
                srcImg = BitmapFactory.decodeFile(imageFile, options);

                // Process image's orientation and limit max size again
                if (rotation != 0) {
                    // rotateBitmap recycles the freshly decoded bitmap when it returns a rotated
                    // copy. Rotating by 90 or 270 swaps the sides, which limitBitmapSize handles
                    // because it compares the longer and shorter sides.
                    srcImg = rotateBitmap(srcImg, rotation);
                }
                if (srcImg != null) {
                    srcImg = limitBitmapSize(srcImg, maxWidth, maxHeight);
                }
            } catch (Exception e) {
                Logger.logException(e);
            } catch (OutOfMemoryError e) {
                Logger.logException(e);
            }
        }
        return srcImg;
    }
}
