// Stand-in for the video tool library's Mp4MergeUtil: joins MP4/m4a files one after the other and
// takes the pauses out of a paused-and-resumed recording. Work is done by the common library
// stand-in's MediaTools (ffmpeg). Results are 0 on success, negative on failure.
package com.tencent.vtool;

import com.tencent.common.MediaTools;

import java.util.List;

public final class Mp4MergeUtil {
    private Mp4MergeUtil() {
    }

    /** Told how far a merge has got, 0 to 100. */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    public static int merge(List<String> inputs, String output, ProgressListener listener) {
        int result = MediaTools.concat(inputs, output, null);
        if (listener != null && result == 0) {
            listener.onProgress(100);
        }
        return result;
    }

    public static int concat(List<String> inputs, String output, ProgressListener listener) {
        return merge(inputs, output, listener);
    }

    public static int concatVideo(List<String> inputs, String output, ProgressListener listener) {
        return merge(inputs, output, listener);
    }

    public static int handlePausedVideo(String input, String output) {
        return MediaTools.closeGaps(input, output);
    }
}
