/*
 * Static helpers for camera capture, in three groups. Orientation math turns a display rotation
 * and a camera id into a preview rotation. Choosers pick a preview size or a frame-rate range from
 * the lists the camera reports. Builders turn a MovieStyle into Mp4Saver segments and LyricLine
 * lists, reading its playerIndex, characters, timeline and wordings, and return empty results
 * rather than null when the style is missing. Both lyric builders sort their lines by begin time,
 * and createLyricBitmap renders one line, stripping the "name : " prefix that
 * buildLyricLinesWithNames puts on its text.
 */
package com.tencent.oscar.module.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.common.Mp4Saver;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.common.IntArrayMap;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.LyricLine;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.module.camera.device.CameraOrientation;
import com.tencent.oscar.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraHelper {

    private static final String TAG = CameraHelper.class.getSimpleName();

    /**
     * Shared static state for the whole process. resetState clears the three flags but leaves
     * appContext as it is. For a take: isPreviewing is set when the audio has played to its end,
     * isRecording when the last video segment is saved, isCancelled once the merge is requested.
     */
    public static Context appContext;
    public static boolean isPreviewing;
    public static boolean isRecording;
    public static boolean isCancelled;

    /**
     * Every member is static; the private constructor only blocks instances.
     */
    private CameraHelper() {
    }

    public static void resetState() {
        isPreviewing = false;
        isRecording = false;
        isCancelled = false;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Matching goes through List.indexOf, so it uses equals and a null str matches a null element;
     * a null list gives false.
     */
    public static boolean containsString(String str, List<String> list) {
        return list != null && list.indexOf(str) >= 0;
    }

    /**
     * Converts the display's Surface.ROTATION_* constant to degrees; any value outside the four
     * constants falls through to 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Combines the angle CameraOrientation.getOrientation returns with the display rotation in
     * degrees; info.orientation is only logged here.
     */
    public static int getCameraDisplayOrientation(int displayRot, int cameraId) {
        Logger.i(TAG, "[getDisplayOrientation] device display orientation = " + displayRot);
        int degrees;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Logger.i(TAG, "[getDisplayOrientation] is FRONT camera, orientation = " + info.orientation);
            degrees = (CameraOrientation.getOrientation(cameraId, displayRot) + displayRot) % 360;
            // Front camera: the sum is negated modulo 360, and the outer % 360 turns a sum of 0
            // into 0 rather than 360; an angle of 270 with display 0 gives 270, then (360 - 270) %
            // 360 = 90.
            degrees = (360 - degrees) % 360;
        } else {
            Logger.i(TAG, "[getDisplayOrientation] is BACK camera, orientation = " + info.orientation);
            // Back camera: adding 360 keeps the difference non-negative before the modulo; an
            // angle of 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
            degrees = (CameraOrientation.getOrientation(cameraId, displayRot) - displayRot + 360) % 360;
        }
        Logger.i(TAG, "[getDisplayOrientation] need rotate degrees = " + degrees);
        return degrees;
    }

    /**
     * Writes the display size into the caller's point and returns that same object, so a fresh
     * Point can be passed inline.
     */
    public static Point getScreenSize(Activity activity, Point point) {
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * Linear search that returns the id of the first character whose name equals name exactly
     * (case-sensitive); gives null for a null style, a null character list, an empty name or no
     * match.
     */
    public static String getCharacterIdByName(MovieStyle style, String name) {
        if (style == null || style.characters == null) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        for (MovieStyle.Character character : style.characters) {
            if (character.name.equals(name)) {
                return character.id;
            }
        }

        return null;
    }

    /**
     * Reverse lookup of getCharacterIdByName: the first character whose id equals id, under the
     * same null rules.
     */
    public static String getCharacterNameById(MovieStyle style, String id) {
        if (style == null || style.characters == null) {
            return null;
        }
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (MovieStyle.Character character : style.characters) {
            if (character.id.equals(id)) {
                return character.name;
            }
        }

        return null;
    }

    public static IntArrayMap<Mp4Saver> generateMP4Savers(MovieStyle movieStyle, boolean hasAudio) {
        IntArrayMap<Mp4Saver> mMp4SaverArray = new IntArrayMap<>();
        // The guard reads characters.size(), so characters must be non-null whenever movieStyle
        // is; an out-of-range playerIndex returns an empty map.
        if (movieStyle != null && movieStyle.playerIndex >= 0 && movieStyle.playerIndex < movieStyle.characters.size()) {
            for (int i = 0; i < movieStyle.timeline.size(); ++i) {
                MovieStyle.Stamp stamp = movieStyle.timeline.get(i);
                // Stamps are matched by the player character's name, not its id; with a timeline
                // A, B, A, player A and hasAudio false, savers are built only for stamps 0 and 2.
                if (stamp.character.equals(movieStyle.characters.get(movieStyle.playerIndex).name)) {//mine
                    Mp4Saver mp4Saver = new Mp4Saver(i, stamp.begin, stamp.end,
                            CacheDirs.getVideoCacheDir().getAbsolutePath(), false);
                    mMp4SaverArray.put(mp4Saver.mID, mp4Saver);
                } else if (hasAudio) {
                    Mp4Saver mp4Saver = new Mp4Saver(i, stamp.begin, stamp.end,
                            CacheDirs.getVideoCacheDir().getAbsolutePath(), true);
                    mMp4SaverArray.put(mp4Saver.mID, mp4Saver);
                }
            }
            Logger.i(TAG, "[generateMP4Savers] new MP4SaverArray = " + mMp4SaverArray);
        }
        return mMp4SaverArray;
    }

    /**
     * Builds one LyricLine per wording with text "character : content", then sorts the list
     * ascending by begin using LyricLineBeginComparator; Collections.sort is stable, so lines with
     * equal begins keep wording order.
     */
    public static ArrayList<LyricLine> buildLyricLinesWithNames(MovieStyle mMovieStyle) {
        ArrayList<LyricLine> mLyricList = new ArrayList<>();
        if (mMovieStyle == null || mMovieStyle.wordings == null || mMovieStyle.wordings.isEmpty()) {
            return mLyricList;
        }
        List<MovieStyle.Wording> wordings = mMovieStyle.wordings;
        if (wordings != null && !wordings.isEmpty()) {
            String myName = null;
            for (int i = 0; i < wordings.size(); ++i) {
                MovieStyle.Wording wording = wordings.get(i);
                // myName is taken from the first wording with a non-empty character and never
                // changes after that.
                if (TextUtils.isEmpty(myName)) {
                    myName = wording.character;
                }
                LyricLine lyricLine = new LyricLine();
                // Comparison ignores case, so "Tom" and "TOM" are both marked as mine.
                if (wording.character.equalsIgnoreCase(myName)) {
                    lyricLine.isMine = true;
                } else {
                    lyricLine.isMine = false;
                }
                lyricLine.name = wording.character;
                // Times are multiplied by 1000 and truncated, so 1.2345 becomes 1234.
                lyricLine.begin = (int) (1000 * wording.begin);
                lyricLine.end = (int) (1000 * wording.end);
                lyricLine.text = wording.character + " : " + wording.content;
                mLyricList.add(lyricLine);
            }
        }

        //排序
        Collections.sort(mLyricList, new LyricLineBeginComparator());
        Logger.i(TAG, "[generatePlayerList] generate new mLyricList = " + mLyricList);
        return mLyricList;
    }

    /**
     * Same as buildLyricLinesWithNames, except that text holds only the content and sorting uses
     * LyricWordBeginComparator, which gives the same ascending begin order.
     */
    public static ArrayList<LyricLine> buildLyricLines(MovieStyle mMovieStyle) {
        ArrayList<LyricLine> mLyricList = new ArrayList<>();
        if (mMovieStyle == null || mMovieStyle.wordings == null || mMovieStyle.wordings.isEmpty()) {
            return mLyricList;
        }
        List<MovieStyle.Wording> wordings = mMovieStyle.wordings;
        if (wordings != null && !wordings.isEmpty()) {
            String myName = null;
            for (int i = 0; i < wordings.size(); ++i) {
                MovieStyle.Wording wording = wordings.get(i);
                if (TextUtils.isEmpty(myName)) {
                    myName = wording.character;
                }
                LyricLine lyricLine = new LyricLine();
                if (wording.character.equalsIgnoreCase(myName)) {
                    lyricLine.isMine = true;
                } else {
                    lyricLine.isMine = false;
                }
                lyricLine.name = wording.character;
                lyricLine.begin = (int) (1000 * wording.begin);
                lyricLine.end = (int) (1000 * wording.end);
                lyricLine.text = wording.content;
                mLyricList.add(lyricLine);
            }
        }

        //排序
        Collections.sort(mLyricList, new LyricWordBeginComparator());
        Logger.i(TAG, "[generatePlayerList] generate new mLyricList = " + mLyricList);
        return mLyricList;
    }

    public static Bitmap createLyricBitmap(LyricLine lyricLine) {
        if (lyricLine == null || TextUtils.isEmpty(lyricLine.text)) {
            return null;
        }
        String subText = lyricLine.text;
        // Strips the "name : " prefix: for name "Tom" and text "Tom : hi", 3 + 1 < 8 holds, so the
        // substring starts at 3 + 3 = 6 and gives "hi".
        if (lyricLine.name.length() + 1 < lyricLine.text.length()) {
            subText = lyricLine.text.substring(lyricLine.name.length() + " : ".length());
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_4444);
        // When the bitmap is not usable, it is returned undrawn.
        if (BitmapUtils.isUsable(bitmap)) {
            Canvas canvas = new Canvas(bitmap);

            Bitmap waterMarkBitmap;
            int color = 0xFFFFFFFF;//白色
            // The watermark is decoded on each call, scaled into the 70x31 rect at (398, 15), then
            // recycled because nothing else holds it.
            waterMarkBitmap = BitmapFactory.decodeResource(LifePlayApplication.get().getResources(), R.drawable.video_watermark_version_3);
            if (waterMarkBitmap != null) {
                final Paint paint1 = new Paint();
                canvas.drawBitmap(waterMarkBitmap, null, new Rect(398, 15, 468, 46), paint1);
                BitmapUtils.recycleBitmap(waterMarkBitmap);
            }

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setFakeBoldText(true);
            paint.setTextSize(26);
            Rect bounds = new Rect();
            paint.getTextBounds(subText, 0, subText.length(), bounds);
            // Integer division centres the measured text width; the baseline sits 22 px above the
            // bottom, at y = 458 for this 480 px bitmap.
            canvas.drawText(subText, (bitmap.getWidth() - bounds.width()) / 2, bitmap.getHeight() - 22, paint);
        }
        return bitmap;
    }

    /**
     * Builds a single saver with id 0 covering 0 to duration, with the final argument false; the
     * playerIndex guard matches generateMP4Savers, but the index is not otherwise used.
     */
    public static IntArrayMap<Mp4Saver> generateFullMP4Saver(MovieStyle movieStyle) {
        IntArrayMap<Mp4Saver> mMp4SaverArray = new IntArrayMap<>();
        if (movieStyle != null && movieStyle.playerIndex >= 0 && movieStyle.playerIndex < movieStyle.characters.size()) {
            Mp4Saver mp4Saver = new Mp4Saver(0, 0.f, (float) movieStyle.duration,
                    CacheDirs.getVideoCacheDir().getAbsolutePath(), false);
            mMp4SaverArray.put(mp4Saver.mID, mp4Saver);
            Logger.i(TAG, "[generateMP4Savers] new MP4SaverArray = " + mMp4SaverArray);
        }
        return mMp4SaverArray;
    }

    /**
     * Keeps the sizes near 4:3, or near 16:9 if none are, then returns the one that is exactly
     * 640x480, else exactly 320x240, in either orientation; otherwise it returns null.
     */
    public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes) {
        Logger.i(TAG, "[getOptimalPreviewSize] + BEGIN");

        if (sizes == null || sizes.isEmpty()) {
            return null;
        }

        // The float literal widens to about 1.33000004; 640x480 has a ratio of 1.3333, a
        // difference near 0.0033, well inside the 0.02 tolerance.
        final double NOMINAL_ASPECT = 1.33f;            // 4:3
        final double ASPECT_TOLERANCE = 0.02;           // 拉伸度差

        Point portrait = getScreenSize(activity, new Point());
        Logger.i(TAG, "screen size = " + portrait);

        int screenHeight = Math.max(portrait.x, portrait.y);//屏幕高度
        int screenWidth = Math.min(portrait.x, portrait.y);//屏幕宽度
        Logger.i(TAG, "screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);

        int optimalSizeIndex = -1;

        ArrayList<CandidateSize> candidateList = new ArrayList<>();

        // Try to find an size match 4:3 ratio
        Logger.v(TAG, "Try to find an size match 4:3 ratio");
        {
            final int n = sizes.size();
            for (int i = 0; i < n; i++) {
                Camera.Size size = sizes.get(i);
                // The long side is divided by the short side, so 480x640 and 640x480 give the same
                // ratio.
                double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                Logger.i(TAG, "size = " + size.width + " * " + size.height + ", ratio = " + ratio);
                if (Math.abs(ratio - NOMINAL_ASPECT) > ASPECT_TOLERANCE) {//如果超出有效的分辨率（理论值）范围
                    Logger.w(TAG, "over ASPECT_TOLERANCE, ratio = " + ratio);
                    continue;
                }
                candidateList.add(new CandidateSize(i, size));
            }
        }

        Logger.d(TAG, "candidateList = " + candidateList);

        // The 16:9 pass runs only when the 4:3 pass found nothing; 1280x720 has a ratio of 1.7778,
        // which is 0.0078 from 1.77 and is kept.
        if (candidateList.isEmpty()) {
            Logger.v(TAG, "cannot find 4:3, try to find an size match 16:9 ratio");
            /*未找到符合条件的宽高比，尝试16：9*/
            final double NOMINAL_ASPECT_16_9 = 1.77f;        // 16:9
            final int n = sizes.size();
            for (int i = 0; i < n; i++) {
                Camera.Size size = sizes.get(i);
                double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                if (Math.abs(ratio - NOMINAL_ASPECT_16_9) > ASPECT_TOLERANCE) {//如果超出有效的分辨率（理论值）范围
                    continue;
                }
                candidateList.add(new CandidateSize(i, size));
            }
            Logger.d(TAG, "candidateList = " + candidateList);
        }

        if (!candidateList.isEmpty()) {
            // Candidates are sorted widest first, so if two entries match, the earlier one in this
            // order wins.
            Collections.sort(candidateList, new CandidateSizeWidthComparator());
            for (int i = 0; i < candidateList.size(); ++i) {
                CandidateSize candidateSize = candidateList.get(i);
                int pHeight = Math.max(candidateSize.size.width, candidateSize.size.height);
                int pWidth = Math.min(candidateSize.size.width, candidateSize.size.height);
                Logger.i(TAG, "i = " + i + ", width = " + pWidth + ", height = " + pHeight);
                if (pHeight == 640 && pWidth == 480) {
                    optimalSizeIndex = candidateList.get(i).index;
                    Logger.d(TAG, "optimal preview width = " + pWidth + ", height = " + pHeight);
                    break;
                }
            }
            // 320x240 is tried only when no 640x480 candidate exists.
            if (optimalSizeIndex < 0) {
                for (int i = 0; i < candidateList.size(); ++i) {
                    CandidateSize candidateSize = candidateList.get(i);
                    int pHeight = Math.max(candidateSize.size.width, candidateSize.size.height);
                    int pWidth = Math.min(candidateSize.size.width, candidateSize.size.height);
                    Logger.i(TAG, "i = " + i + ", width = " + pWidth + ", height = " + pHeight);
                    if (pHeight == 320 && pWidth == 240) {
                        optimalSizeIndex = candidateList.get(i).index;
                        Logger.d(TAG, "optimal preview width = " + pWidth + ", height = " + pHeight);
                        break;
                    }
                }
            }
        }

        Logger.i(TAG, "[getOptimalPreviewSize] + END, optimalSizeIndex = " + optimalSizeIndex);
        // Candidates that match neither exact size still lead to null.
        if (optimalSizeIndex == -1) {
            return null;
        }
        // CandidateSize.index maps back into the caller's original list.
        return sizes.get(optimalSizeIndex);
    }

    /**
     * Never returns null for a non-empty list; it picks an exact pixel-count match or, failing
     * that, the largest size not exceeding the preferred pixel count.
     */
    public static Camera.Size getMusicShowOptimalPreviewSize(Activity activity, List<Camera.Size> sizes) {

        if (sizes == null || sizes.isEmpty()) {
            return null;
        }

        // The target is the product of the stored compress width and height; for 640 and 480 that
        // is 307200.
        int idealSize = PreferenceHelper.getCompressWidth() * PreferenceHelper.getCompressHeight();

        int idealPos = 0;
        // Despite its name, maxSizePos holds the largest pixel count accepted so far, not a
        // position.
        int maxSizePos = 0;
        for (int pos = 0, sizeRaw = 0; pos < sizes.size(); pos++) {
            Camera.Size s = sizes.get(pos);
            sizeRaw = s.width * s.height;
            // An exact pixel-count match ends the search at once, even if a smaller size was
            // tracked earlier.
            if (sizeRaw == idealSize) {
                idealPos = pos;
                break;
            }
            // This fixed pixel count is also accepted immediately, in list order.
            if (sizeRaw == 331776) {
                idealPos = pos;
                break;
            }
            // Sizes over the target are skipped; with a target of 307200, 800x600 (480000) is
            // skipped and 352x288 (101376) can be kept.
            if (sizeRaw > idealSize) {
                continue;
            }
            if (maxSizePos < sizeRaw) {
                maxSizePos = sizeRaw;
                idealPos = pos;
            }
        }
        // If every size exceeds the target and none match, idealPos stays 0 and the first entry is
        // returned.
        Logger.e(TAG, "getMusicShowOptimalPreviewSize >>> width = " + sizes.get(idealPos).width + " && height = " + sizes.get(idealPos).height);
        return sizes.get(idealPos);
    }

    /**
     * Math.round rounds half up, so 1.5 becomes 2 and -1.5 becomes -1; all four edges of the
     * non-null rect are overwritten.
     */
    public static void copyRectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    public static Rect toRect(RectF rectF) {
        Rect rect = new Rect();
        copyRectFToRect(rectF, rect);
        return rect;
    }

    /**
     * The supported preview ranges come from Camera.Parameters in frames per second times 1000,
     * for example [15000, 30000].
     */
    public static int[] getBestPreviewFpsRange(Camera.Parameters params) {
        List<int[]> availableFrameRates = params.getSupportedPreviewFpsRange();
        return selectBestFpsRange(availableFrameRates);
    }

    /**
     * Finds the lowest lower bound among ranges that contain 30000, then among ranges starting
     * there picks the highest upper bound; from [15000,30000], [7000,30000] and [30000,30000] it
     * picks [7000,30000].
     */
    public static int[] selectBestFpsRange(List<int[]> availableFrameRates) {
        int[] bestRate = null;
        if (availableFrameRates == null || availableFrameRates.size() == 0) {
            Logger.e(TAG, "No suppoted frame rates returned!");
            return bestRate;
        }

        // The sentinel is above any real rate; if no range contains 30000 it stays, and only a
        // range starting exactly at 400000 could then match.
        int minFps = 400000;

        // Calcuate the minimal fps
        for (int[] rate : availableFrameRates) {
            int minRate = rate[0];
            int maxRate = rate[1];

            // This range contains 30fps
            if (maxRate >= 30 * 1000 && minRate <= 30 * 1000) {
                if (minRate < minFps) {
                    minFps = minRate;
                }
            }
        }

        // Among the ranges starting at the minimal fps, pick the one with the largest upper bound
        int maxFpsDiff = 0;
        int bestRateIndex = -1;
        for (int i = 0; i < availableFrameRates.size(); i++) {
            int minRate = availableFrameRates.get(i)[0];
            int maxRate = availableFrameRates.get(i)[1];

            if (minRate == minFps) {
                // maxFpsDiff holds the largest upper bound seen; it starts at 0, so a range with
                // an upper bound of 0 is never chosen.
                if (maxFpsDiff < maxRate) {
                    maxFpsDiff = maxRate;
                    bestRateIndex = i;
                }
            }
        }

        // Returns the list's own array for the chosen range, or null if none qualified.
        if (bestRateIndex >= 0) {
            bestRate = availableFrameRates.get(bestRateIndex);
        } else {
            Logger.e(TAG, "Can't find an appropiate frame rate range!");
        }

        return bestRate;
    }

}
