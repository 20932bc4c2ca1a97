package com.tencent.oscar.module.text.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.tencent.oscar.module.text.util.bubble.BubbleDrawer;

/**
 * One bubble on the picture: a box the size of its bitmap, placed by matrix. The corners after
 * the matrix are kept in points (top-left, top-right, bottom-right, bottom-left, where the delete,
 * flip, scale and edit buttons sit), the outline in path, and the middle in center, which is also
 * its position.
 */
public class BubbleItem {
    static final int DEFAULT_WIDTH = 300;
    static final int DEFAULT_HEIGHT = 120;

    public final String key;
    public String fontName;
    public Bitmap frameMask;
    public Bitmap frameBitmap;
    public Bitmap bitmap;
    public BubbleDrawer drawer;
    public TextBlockDrawer textDrawer = new TextBlockDrawer();
    public String text = "";
    public float textSize = 40f;
    public float scale = 1f;
    public float rotation;
    public float scaleFactor = 1f;
    public float displayScale = 1f;
    public float insetX;
    public float insetY;
    public int layoutType;
    public final Matrix matrix = new Matrix();
    public final PointF center = new PointF();
    public final Path path = new Path();
    public final float[] points = new float[8];
    /** The centre of the bubble in view coordinates. */
    public final float[] position = new float[2];

    public BubbleItem(String key) {
        this.key = key;
    }

    /** Takes the template image as the bubble's box, or a blank box of the default size. */
    public void init(String key, String fontName) {
        this.fontName = fontName;
        bitmap = frameBitmap != null ? frameBitmap : Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ALPHA_8);
        update();
    }

    /** A new box size around the same centre, e.g. when the text changes. */
    public void setSize(int width, int height) {
        if (width <= 0 || height <= 0 || (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return;
        }
        float oldW = bitmap == null ? width : bitmap.getWidth();
        float oldH = bitmap == null ? height : bitmap.getHeight();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        // keep the middle where it was
        matrix.preTranslate((oldW - width) / 2f, (oldH - height) / 2f);
        update();
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        update();
    }

    public void scaleAround(float factor, float px, float py) {
        matrix.postScale(factor, factor, px, py);
        scaleFactor *= factor;
        update();
    }

    public void rotateAround(float degrees, float px, float py) {
        matrix.postRotate(degrees, px, py);
        rotation += degrees;
        update();
    }

    /** Puts the box's top-left, as if unscaled, at (x, y): the centre goes half the box further. */
    public void setPosition(float x, float y) {
        if (bitmap == null) {
            return;
        }
        translate(x + bitmap.getWidth() / 2f - center.x, y + bitmap.getHeight() / 2f - center.y);
    }

    void update() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] corners = {insetX, insetY, w - insetX, insetY, w - insetX, h - insetY, insetX, h - insetY};
        matrix.mapPoints(points, corners);
        path.reset();
        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
        path.close();
        float[] mid = {w / 2f, h / 2f};
        matrix.mapPoints(mid);
        center.set(mid[0], mid[1]);
        position[0] = mid[0];
        position[1] = mid[1];
    }
}
