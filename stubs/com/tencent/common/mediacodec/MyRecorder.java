// Stand-in for the common library's surface recorder, which encodes the frames drawn with GL onto
// its input surface into an MP4 file. The GL renderer is not rebuilt (the filter stand-in draws
// nothing), so no frame reaches a surface here: the recorder keeps the time from prepareEncoder()
// to stop() and then writes a video that long of black frames, width x height at 25 a second, with
// ffmpeg (MediaTools). It has no input surface.
package com.tencent.common.mediacodec;

import android.os.SystemClock;
import android.view.Surface;

import com.tencent.common.MediaTools;

public class MyRecorder {
    protected final int width;
    protected final int height;
    protected final String outputPath;
    private long startedAt = -1;

    public MyRecorder(int width, int height, String outputPath) {
        // the encoder wants even sizes
        this.width = width & ~1;
        this.height = height & ~1;
        this.outputPath = outputPath;
    }

    /** Starts the recording's clock. */
    public synchronized boolean prepareEncoder() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        return true;
    }

    public Surface getInputSurface() {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** Frames drawn on the surface are not read back: there is nothing to move to the file. */
    public synchronized void drainEncoder(boolean endOfStream) {
    }

    /** Writes the file: black frames for the time since prepareEncoder(). */
    public synchronized void stop() {
        if (startedAt < 0) {
            return;
        }
        long length = SystemClock.uptimeMillis() - startedAt;
        startedAt = -1;
        MediaTools.blankVideo(width, height, length, outputPath);
    }

    public synchronized void releaseInputSurface() {
    }
}
