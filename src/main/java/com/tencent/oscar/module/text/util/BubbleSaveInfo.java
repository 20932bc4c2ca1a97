package com.tencent.oscar.module.text.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;

/**
 * What is kept of a bubble when the picture is saved: its text and how it was drawn, and where:
 * matrix and centre copied from the bubble, position the centre of the text block.
 */
public class BubbleSaveInfo {
    public final String key;
    public String fontName;
    public String text;
    public float textSize;
    public int layoutWidth;
    public Typeface typeface;
    public int textColor;
    public float strokeWidth;
    public int strokeColor;
    public TextStyle.Shadow shadow;
    public final Matrix matrix;
    public final PointF center;
    public float[] position;
    public float rotation;
    public float scale;

    public BubbleSaveInfo(BubbleItem item) {
        this.key = item.key;
        this.text = item.text;
        this.textSize = item.textSize;
        this.matrix = new Matrix(item.matrix);
        this.center = new PointF(item.center.x, item.center.y);
        this.position = new float[]{item.position[0], item.position[1]};
        this.rotation = item.rotation;
        this.scale = item.scale;
    }
}
