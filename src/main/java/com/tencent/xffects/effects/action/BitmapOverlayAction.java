package com.tencent.xffects.effects.action;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.StickerOverlayFilter;
import com.tencent.xffects.utils.EffectLogger;

/**
 * Watermark: a bitmap drawn at its own pixel size in the bottom-right corner of every frame, MARGIN
 * of the frame away from the edges. Nothing is drawn until a bitmap is set after init.
 */
public class BitmapOverlayAction extends TimedAction {
    static final float MARGIN = 0.03f;

    private final StickerOverlayFilter filter = new StickerOverlayFilter();
    private final int[] texture = {-1};
    private int bitmapWidth;
    private int bitmapHeight;
    private boolean hasBitmap;

    public BitmapOverlayAction() {
        // The watermark spans the whole video.
        begin = 0;
        end = Long.MAX_VALUE;
    }

    @Override
    protected TimedAction newInstance() {
        return new BitmapOverlayAction();
    }

    @Override
    protected void onInit(Bundle opt) {
        GLES20.glGenTextures(1, texture, 0);
        filter.ApplyGLSLFilter();
        hasBitmap = false;
    }

    /**
     * Uploads the bitmap into the watermark texture; must run on the render thread after init.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        try {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } catch (RuntimeException e) {
            EffectLogger.logException(logTag, "upload watermark error: ", e);
            hasBitmap = false;
            return;
        }
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        hasBitmap = true;
    }

    public boolean hasBitmap() {
        return hasBitmap;
    }

    /**
     * The watermark's (left, top, width, height) in frame units, top measured downward; null
     * before the video size is known.
     */
    public float[] getStickerRect() {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return null;
        }
        float width = Math.min(1f, (float) bitmapWidth / videoWidth);
        float height = Math.min(1f, (float) bitmapHeight / videoHeight);
        float left = Math.max(0f, 1f - MARGIN - width);
        float top = Math.max(0f, 1f - MARGIN - height);
        return new float[]{left, top, width, height};
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        float[] rect = getStickerRect();
        if (!hasBitmap || rect == null) {
            return null;
        }
        filter.setStickerTexture(texture[0]);
        filter.setStickerRect(rect[0], rect[1], rect[2], rect[3]);
        filter.setMixRate(1f);
        return filter;
    }

    @Override
    protected void onFrameEnd() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void onRelease() {
        filter.ClearGLSL();
        if (texture[0] > 0) {
            GLES20.glDeleteTextures(1, texture, 0);
        }
        texture[0] = -1;
        hasBitmap = false;
    }
}
