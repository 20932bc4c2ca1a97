package com.tencent.oscar.module.text.util;

/**
 * A text style as a bubble template describes it: its key, the font file, the default text and
 * scale, the size of the template image and of its text box, and the text length limit (-1 for
 * none).
 */
public class DialogConfig {
    public String id;
    public String key = BubbleConfig.DEFAULT_KEY;
    public String label;
    public String text = "";
    public String fileName = "";
    public float scale = 1.0f;
    public int imageWidth;
    public int imageHeight;
    public int layoutWidth;
    public int layoutHeight;
    public int textLimit = -1;
}
