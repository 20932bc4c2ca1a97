package com.tencent.xffects.effects.lyrics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.StickerOverlayFilter;
import com.tencent.xffects.model.Lyric;
import com.tencent.xffects.utils.EffectLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the lyric texts of a frame into a bitmap the size of the video and lays it over the frame.
 * The bitmap is redrawn and uploaded only when the texts change. GL work needs the render thread.
 */
class LyricsCanvas {
    private static final String TAG = LyricsCanvas.class.getSimpleName();
    /**
     * Font sizes of the config are in points of a 720-wide frame.
     */
    static final float BASE_WIDTH = 720f;

    /**
     * One text to draw: position of its left baseline (frame units), size, scale, colour (0 to 1)
     * and an optional bitmap drawn over the whole frame instead of text.
     */
    static class Item {
        String text;
        float x;
        float y;
        float fontSize;
        float scale = 1f;
        float[] color = {1f, 1f, 1f, 1f};
        Bitmap image;

        Item(String text, float x, float y, float fontSize) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.fontSize = fontSize;
        }

        String key() {
            return text + "@" + x + "," + y + "," + fontSize + "," + scale + "," + color[0] + "," + color[1] + ","
                    + color[2] + "," + color[3] + (image == null ? "" : "#" + System.identityHashCode(image));
        }
    }

    private final StickerOverlayFilter filter = new StickerOverlayFilter();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] texture = {-1};
    private Bitmap bitmap;
    private Canvas canvas;
    private String lastKey;

    /**
     * Index of the lyric showing at timeMs (video time): it begins at or before timeMs and lasts
     * until its end, or until the next line begins when that is later. -1 when none shows.
     */
    static int indexAt(List<Lyric> lyrics, long timeMs) {
        if (lyrics == null) {
            return -1;
        }
        for (int i = 0; i < lyrics.size(); i++) {
            Lyric lyric = lyrics.get(i);
            if (lyric == null) {
                continue;
            }
            long until = Math.max(lyric.endTime, lyric.nextBeginTime);
            if (timeMs >= lyric.beginTime && timeMs < until) {
                return i;
            }
        }
        return -1;
    }

    void init(int videoWidth, int videoHeight) {
        int width = videoWidth > 0 ? videoWidth : (int) BASE_WIDTH;
        int height = videoHeight > 0 ? videoHeight : (int) BASE_WIDTH;
        // Large videos are drawn at 720 wide and stretched: lyrics need no more detail.
        if (width > BASE_WIDTH) {
            height = (int) (height * BASE_WIDTH / width);
            width = (int) BASE_WIDTH;
        }
        bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        GLES20.glGenTextures(1, texture, 0);
        filter.ApplyGLSLFilter();
        lastKey = null;
    }

    /**
     * The overlay for these items, or null when there is nothing to draw.
     */
    BaseFilter draw(List<Item> items) {
        if (items == null || items.isEmpty() || bitmap == null) {
            return null;
        }
        StringBuilder key = new StringBuilder();
        for (Item item : items) {
            key.append(item.key()).append('|');
        }
        if (!key.toString().equals(lastKey)) {
            lastKey = key.toString();
            render(items);
            upload();
        }
        filter.setStickerTexture(texture[0]);
        filter.setStickerRect(0f, 0f, 1f, 1f);
        filter.setMixRate(1f);
        return filter;
    }

    private void render(List<Item> items) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float unit = bitmap.getWidth() / BASE_WIDTH;
        for (Item item : new ArrayList<>(items)) {
            if (item.image != null && !item.image.isRecycled()) {
                canvas.drawBitmap(item.image, null, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
                continue;
            }
            if (item.text == null || item.text.isEmpty()) {
                continue;
            }
            paint.setTextSize(Math.max(1f, item.fontSize * item.scale * unit));
            paint.setColor(Color.argb(channel(item.color[3]), channel(item.color[0]), channel(item.color[1]),
                    channel(item.color[2])));
            canvas.drawText(item.text, item.x * bitmap.getWidth(), item.y * bitmap.getHeight(), paint);
        }
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255)));
    }

    private void upload() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        try {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } catch (RuntimeException e) {
            EffectLogger.logException(TAG, "upload lyrics error: ", e);
        }
    }

    void unlink() {
        filter.setNextFilter(null, null);
    }

    void release() {
        filter.ClearGLSL();
        if (texture[0] > 0) {
            GLES20.glDeleteTextures(1, texture, 0);
        }
        texture[0] = -1;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        canvas = null;
        lastKey = null;
    }
}
