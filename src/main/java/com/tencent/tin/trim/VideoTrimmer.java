/*
 * Trims a span of a video file into a new file through native code, re-encoding it upright with a
 * size-based bitrate cap. trimVideo asks buildTrimCommand for an argument array, passes it to the
 * native trim, then logs the time taken and the output speed. buildTrimCommand first gets the
 * width, height and rotation from native code and gives up with null when that lookup fails. The
 * static tag field links trimVideoWithTag to cancelByTag, so only the most recently tagged trim
 * can be cancelled.
 */
package com.tencent.tin.trim;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

public class VideoTrimmer {
    public static boolean isTrimming = false;
    private static String tag;

    private static native void cancel();

    private static native String getRealProperties(String path, int longestEdge);

    private static native int trim(String[] args);

    static {
        try {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("TMMCommon");
            System.loadLibrary("Codec");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Converts milliseconds to a decimal seconds string, e.g. 1500 gives "1.5"; negative input is
     * clamped, so -20 gives "0.0".
     */
    private static String formatSeconds(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        return String.valueOf((((double) millis) * 1.0d) / 1000.0d);
    }

    /**
     * Returns null when the property lookup is empty, malformed or reports a nonzero status;
     * trimVideo turns that null into -1.
     */
    private static String[] buildTrimCommand(String filePath, String destFilePath, long trimStart, long trimEnd, boolean canOffset, Bundle videoInfo) {
        String startSeconds = formatSeconds(trimStart);
        String durationSeconds = formatSeconds(trimEnd - trimStart);
        Log.i("VideoTrimmer", "clientCompressConfig enable:" + true + ",minDuration: " + 16000 + ",maxBitrate: " + 5120000 + ",longestEdge: " + 750 + ",frameRate: " + 24 + ",audioMaxSample: " + 44100 + ",audioMaxBitrate: " + 48000);
        isTrimming = false;
        String realProperties = getRealProperties(filePath, 750);
        if (TextUtils.isEmpty(realProperties)) {
            return null;
        }
        // Expected form: status,width,height,rotation (status "0" means success)
        String[] properties = realProperties.split(",");
        if (properties.length < 4 || !properties[0].equals("0")) {
            return null;
        }
        String videoFilter;
        String outputSize;
        // Rotation codes 1 and 3 transpose the frame and 2 flips it both ways; any other code
        // leaves the frame unchanged through the "null" filter.
        int rotation = Integer.valueOf(properties[3]).intValue();
        switch (rotation) {
            case 0:
                videoFilter = "null";
                break;
            case 1:
                videoFilter = "[in]transpose=1[out]";
                break;
            case 2:
                videoFilter = "[in]vflip,hflip[out]";
                break;
            case 3:
                videoFilter = "[in]transpose=2[out]";
                break;
            default:
                videoFilter = "null";
                break;
        }
        // Set true only once the native property lookup has succeeded.
        isTrimming = true;
        int outputWidth = Integer.valueOf(properties[1]).intValue();
        int outputHeight = Integer.valueOf(properties[2]).intValue();
        // Odd sizes are rounded up to even, e.g. 721x405 becomes 722x406.
        if (outputWidth % 2 != 0) {
            outputWidth++;
        }
        if (outputHeight % 2 != 0) {
            outputHeight++;
        }

        // For quarter turns the size is swapped, so 722x406 at rotation 1 is written as "406x722".
        switch (rotation) {
            case 0:
            case 2:
                outputSize = String.format("%dx%d", new Object[]{Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)});
                break;
            case 1:
            case 3:
                outputSize = String.format("%dx%d", new Object[]{Integer.valueOf(outputHeight), Integer.valueOf(outputWidth)});
                break;
            default:
                outputSize = "";
                break;
        }
        int max = Math.max(outputWidth, outputHeight);
        // Scale the bitrate down proportionally for videos smaller than the longest edge
        int videoBitrate = max < 750 ? (int) (5120000 * 1.0 / 750 * max) : 5120000;
        Log.i("VideoTrimmer", "videoMaxBitrate=" + 5120000 + " videoBitrate=" + videoBitrate + " videoLongestEdge=" + 750 + " outputWidth=" + outputWidth + " outputHeight=" + outputHeight + " frameRate=" + 24 + " audioMaxSample=" + 44100 + " audioMaxBitrate=" + 48000);
        // The rotate metadata is reset to 0 because the filter has already turned the frames
        // upright.
        String[] command = new String[]{"-y", "-ss", startSeconds, "-accurate_seek", "-i", filePath, "-t", durationSeconds, "-s", outputSize, "-vf", videoFilter, "-metadata:s", "rotate" + "=" + 0, "-acodec", "aac", "-vcodec", "libx264", "-preset", "ultrafast", "-tune", "fastdecode", "-profile:v", "baseline", "-level", "3.0", "-qscale", "4", "-maxrate", String.valueOf(videoBitrate), "-bufsize", String.valueOf(videoBitrate), "-y", destFilePath};
        Log.i("VideoTrimmer", "commend:" + Arrays.toString(command));
        return command;
    }

    /**
     * Returns -1 if no command could be built; otherwise it returns the native trim result
     * unchanged.
     */
    public static int trimVideo(String filePath, String destFilePath, long trimStart, long trimEnd, boolean canOffset, Bundle videoInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        String[] command = buildTrimCommand(filePath, destFilePath, trimStart, trimEnd, canOffset, videoInfo);
        if (command == null) {
            return -1;
        }
        int trim = trim(command);
        long timeCost = System.currentTimeMillis() - currentTimeMillis;
        Log.i("VideoTrimmer", "trim video time cost:" + timeCost + "ms");
        // currentTimeMillis is reused here to hold the output file size in bytes.
        currentTimeMillis = 0;
        try {
            currentTimeMillis = new File(destFilePath).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Speed is size over seconds, e.g. 4000000 bytes in 2000 ms logs 2000000 bytes/s; the
        // check skips a zero duration.
        if (timeCost != 0) {
            Log.i("VideoTrimmer", "trim video speed:" + (((float) currentTimeMillis) / (timeCost / 1000f)) + "bytes/s");
        }
        return trim;
    }

    public static int trimVideoWithTag(String filePath, String destFilePath, long trimStart, long trimEnd, boolean canOffset, String tag) {
        // Overwrites the single shared tag, so an earlier tag can no longer be cancelled.
        VideoTrimmer.tag = tag;
        return trimVideo(filePath, destFilePath, trimStart, trimEnd, canOffset, new Bundle());
    }

    public static void cancelByTag(String trimTag) {
        // Does nothing when no tag has been set or when trimTag differs from the stored one.
        if (tag != null && tag.equals(trimTag)) {
            cancel();
        }
    }
}
