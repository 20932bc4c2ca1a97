package com.tencent.oscar.module.camera.filter;

/**
 * Defaults to scale 1 and a single colour. colorPositions stays null.
 */
public class GradientText {
    public int[] colorPositions;
    public int[] colors;
    public int endIndex;
    public boolean highlighted;
    public int lineIndex;
    public float scale;
    public int startIndex;
    public String text;

    public GradientText(String text, boolean highlighted, int startIndex, int endIndex, int lineIndex, int color) {
        this.scale = 1.0f;
        this.colors = new int[]{0};
        this.colorPositions = null;
        this.text = text;
        this.highlighted = highlighted;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.lineIndex = lineIndex;
        this.colors = new int[]{color};
    }
}
