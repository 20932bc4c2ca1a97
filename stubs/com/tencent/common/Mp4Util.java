// Stand-in for the common library's Mp4Util: merges recorded segments and puts a soundtrack under
// a video. Work is done by MediaTools.
package com.tencent.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Mp4Util {
    private Mp4Util() {
    }

    private static List<String> split(String paths) {
        List<String> list = new ArrayList<String>();
        if (paths != null) {
            for (String p : Arrays.asList(paths.trim().split("\\s+"))) {
                if (p.length() > 0) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * Joins the space-separated segment files into output. With timePoints, segment i starts at
     * timePoints[i] ms; without, each follows the one before.
     */
    public static int nativeMerge(String paths, String output, int[] timePoints) {
        List<String> list = split(paths);
        if (list.isEmpty()) {
            return MediaTools.ERROR_INPUT;
        }
        return MediaTools.concat(list, output, timePoints != null && timePoints.length >= list.size() ? timePoints : null);
    }

    /** "video audio" (space-separated): the video with the audio file's track under it. */
    public static int nativeAudioMerge(String videoAndAudio, String output) {
        List<String> list = split(videoAndAudio);
        if (list.size() < 2) {
            return MediaTools.ERROR_INPUT;
        }
        return MediaTools.muxVideoAndAudio(list.get(0), list.get(1), output, 1f);
    }

    /** The video played at speed (2 = twice as fast) with the audio file's track under it. */
    public static int speedMusicShowAudioMerge(String videoPath, String audioPath, String output, float speed) {
        return MediaTools.muxVideoAndAudio(videoPath, audioPath, output, speed);
    }
}
