/*
 * Holds one glyph atlas page built by TextRenderer: the characters in lookup order with their
 * measured advance widths, the cell grid and font metrics, and the texture regions of each glyph
 * and of the whole page. Two pages compare equal, and hash alike, by key alone.
 */
package com.tencent.xffects.effects.lyrics.text;

import java.util.ArrayList;
import java.util.List;

/**
 * 字库页面：保存字符、字符尺寸及其在纹理中的区域
 */
public class FontPage {

    String key;
    public final List<Character> chars = new ArrayList<Character>(100);
    float scaleX = 1;
    float scaleY = 1;

    TextureRegion[] glyphRects;
    TextureRegion pageRect;

    int rowCount;
    int columnCount;
    float[] charWidths;

    int paddingX;
    int paddingY;
    int cellWidth;
    int cellHeight;

    float fontHeight;
    float textHeight;
    float ascent;
    float descent;
    float maxCharWidth;

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FontPage) {
            return key.equals(((FontPage) obj).key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
