/*
 * Runs between frames, storing the watermark bitmap on the renderer and passing it to the current
 * style. StyleSwitchTask later hands the stored bitmap to any new style.
 */
package com.tencent.xffects.render;

import android.graphics.Bitmap;

class SetBitmapTask implements Runnable {
    final Bitmap bitmap;
    final FrameRenderer renderer;

    SetBitmapTask(FrameRenderer renderer, Bitmap bitmap) {
        this.renderer = renderer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        renderer.bitmap = bitmap;
        if (null != renderer.style) {
            renderer.style.setWaterMarker(renderer.bitmap);
        }


    }
}
