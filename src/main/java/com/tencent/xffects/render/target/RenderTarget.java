package com.tencent.xffects.render.target;

/**
 * What a FrameRenderer draws for: the video it shows (path, duration in ms, size) and the consumer
 * of its output texture (the preview or an encoder).
 */
public interface RenderTarget {
    String getVideoPath();

    long getDuration();

    int getWidth();

    int getHeight();

    /**
     * Called on the render thread once the renderer's output texture exists.
     */
    void setInputTexture(int texture);

    /**
     * Called on the render thread after each frame is drawn into the output texture.
     */
    void onFrameRendered(long timeUs);

    void release();
}
