package com.tencent.xffects.render.source;

/**
 * Where the frames a FrameRenderer draws come from: the time of the frame just latched and the
 * way to ask for the next one.
 */
public interface FrameSource {
    /**
     * Presentation time of the current frame, in microseconds.
     */
    long getCurrentTimeUs();

    /**
     * Asks for the next frame once the current one is drawn; a source that runs by itself (a
     * playing player) does nothing.
     */
    void requestNextFrame();
}
