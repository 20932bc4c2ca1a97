package com.tencent.xffects.effects.lyrics.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks a text into the lines (or columns) added to it, in order: each takes as many of the
 * remaining characters as fit its box at its size, measured with the renderer's first font page.
 * Text left over when every box (or maxLines of them) is full is dropped.
 */
public class LineSplitter {
    /**
     * A box: how wide one character of width w is drawn (w * scale) and how much room the box
     * gives; columns stack characters of one cell height each instead.
     */
    static class Box {
        final float scale;
        final float room;
        final boolean column;

        Box(float scale, float room, boolean column) {
            this.scale = scale;
            this.room = room;
            this.column = column;
        }
    }

    private final FontPage page;
    private final String text;
    private final List<Box> boxes = new ArrayList<>();
    private int maxLines = Integer.MAX_VALUE;

    LineSplitter(FontPage page, String text) {
        this.page = page;
        this.text = text == null ? "" : text;
    }

    public static LineSplitter create(TextRenderer renderer, String text) {
        return new LineSplitter(renderer.getPage(null), text);
    }

    public LineSplitter setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    /**
     * A line drawn at fontSize (the atlas is drawn at 35) in a box boxWidth wide.
     */
    public LineSplitter addLine(float fontSize, float boxWidth) {
        boxes.add(new Box(fontSize / 35f, boxWidth, false));
        return this;
    }

    /**
     * A line whose text is textHeight high in a box boxWidth wide.
     */
    public LineSplitter addScaledLine(float textHeight, float boxWidth) {
        boxes.add(new Box(page.textHeight > 0 ? textHeight / page.textHeight : 1f, boxWidth, false));
        return this;
    }

    /**
     * A vertical column columnWidth wide (the widest character fills it) and columnHeight high.
     */
    public LineSplitter addColumn(float columnWidth, float columnHeight) {
        boxes.add(new Box(page.maxCharWidth > 0 ? columnWidth / page.maxCharWidth : 1f, columnHeight, true));
        return this;
    }

    float widthOf(char c) {
        for (int i = 0; i < page.chars.size(); i++) {
            if (page.chars.get(i) == c) {
                return page.charWidths[i];
            }
        }
        return page.maxCharWidth;
    }

    public ArrayList<String> split() {
        ArrayList<String> lines = new ArrayList<>();
        int start = 0;
        for (Box box : boxes) {
            if (start >= text.length() || lines.size() >= maxLines) {
                break;
            }
            int end = start;
            float used = 0f;
            while (end < text.length()) {
                float size = box.column ? page.cellHeight * box.scale : widthOf(text.charAt(end)) * box.scale;
                if (used + size > box.room) {
                    break;
                }
                used += size;
                end++;
            }
            // A box too small for the next character ends the split: drawing it would overflow.
            if (end == start) {
                break;
            }
            lines.add(text.substring(start, end));
            start = end;
        }
        return lines;
    }
}
