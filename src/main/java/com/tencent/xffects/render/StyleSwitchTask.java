/*
 * Swaps the renderer's effect between frames. A new style with the same name as the current one is
 * ignored. Otherwise the old one is cleared, and a copy of the new one is initialized with the
 * host's video path, duration, size and the renderer's lyrics. It then gets the stored watermark.
 * If initialization throws, the copy is cleared and the renderer continues with no effect.
 */
package com.tencent.xffects.render;

import android.os.Bundle;

import com.tencent.xffects.utils.EffectLogger;
import com.tencent.xffects.effects.Effect;

class StyleSwitchTask implements Runnable {
    final Effect style;
    final FrameRenderer renderer;

    StyleSwitchTask(FrameRenderer renderer, Effect style) {
        this.renderer = renderer;
        this.style = style;
    }



    @Override
    public void run() {
        //检测是不是相同的样式
        if (renderer.style != null && renderer.style.name != null
                && style != null
                && renderer.style.name.equals(style.name)) {
            EffectLogger.debug(FrameRenderer.TAG, "same style, do nothing");
        } else {
            //清除老的处理
            if (renderer.style != null) {
                EffectLogger.debug(FrameRenderer.TAG, "clear old style");
                renderer.style.clear();
            }

            // A null style removes the effect; renderFrame then chains no effect filter.
            if (style == null) {
                EffectLogger.warn(FrameRenderer.TAG, "new style is null");
                renderer.style = null;
            } else {
                try {
                    // The renderer keeps and initializes style.copy(), not the instance that was
                    // passed to setStyle.
                    renderer.style = style.copy();
                    Bundle args = new Bundle();
                    args.putString("videoPath", renderer.host.getVideoPath());
                    args.putLong("videoDuration", renderer.host.getDuration());
                    args.putInt("videoWidth", renderer.host.getWidth());
                    args.putInt("videoHeight", renderer.host.getHeight());
                    // Lyrics set after this switch are not seen by the style until the next switch
                    // to a differently named style.
                    args.putSerializable("lyrics", renderer.lyrics);
                    renderer.style.init(args);
                    renderer.style.setWaterMarker(renderer.bitmap);
                } catch (Exception ee) {
                    EffectLogger.error(FrameRenderer.TAG, "exception occurred while init new style");
                    ee.printStackTrace();

                    if (renderer.style != null) {
                        renderer.style.clear();
                        renderer.style = null;
                    }
                }
            }

        }


    }
}
