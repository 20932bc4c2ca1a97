/*
 * Sets or clears the owner's RenderSrfTex on the GL thread for VideoPreview_40.startRecording.
 * With a recorder, it builds a renderer of the given size over the filter's output texture, whose
 * id is read here on the GL thread. With a null recorder, it clears renderer, and DrawTask then
 * draws nothing.
 */
package com.tencent.oscar.module.camera.filter;

import com.tencent.karaoke.common.media.mediacodec.MyRecorder;
import com.tencent.karaoke.common.media.mediacodec.RenderSrfTex;

class RenderInitTask implements Runnable {
    final int _height;
    final int _width;
    final MyRecorder recorder;
    final VideoPreview_40 owner;

    RenderInitTask(VideoPreview_40 owner, MyRecorder rec, int width, int height) {
        this.owner = owner;
        this._width = width;
        this._height = height;
        this.recorder = rec;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (this.recorder != null) {
                this.owner.renderer = new RenderSrfTex(this._width, this._height, this.owner.videoFilter.getFilterTextureId(), this.recorder);
            } else {
                this.owner.renderer = null;
            }
        }
    }
}
