package com.tencent.xffects.effects;

/**
 * Progress of a fast render (export) of the video with its effect. Called on the render thread.
 */
public interface ExportListener {
    /**
     * @param progress percent of the video rendered, 0 to 100
     */
    void onProgress(int progress);

    void onCompleted();

    void onError();
}
