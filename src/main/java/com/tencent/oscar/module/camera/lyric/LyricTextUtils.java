package com.tencent.oscar.module.camera.lyric;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Breaks lyric text into lines that fit a width as the paint measures them. Latin words are kept
 * whole where they fit; other characters may break anywhere.
 */
public class LyricTextUtils {

    /**
     * firstWidth is the room for the first line, width for every later one. Each line keeps at
     * least one character so the loop always advances.
     */
    public static String[] splitLines(String text, Paint paint, int firstWidth, int width) {
        ArrayList<String> lines = new ArrayList<>();
        if (text == null || text.length() == 0) {
            return new String[0];
        }
        int start = 0;
        int length = text.length();
        while (start < length) {
            int room = lines.isEmpty() ? firstWidth : width;
            int end = start + paint.breakText(text, start, length, true, room, null);
            if (end <= start) {
                end = start + 1;
            }
            if (end < length) {
                // Back up to the last space so a latin word is not cut, unless the word fills the line
                int space = text.lastIndexOf(' ', end);
                if (space > start && isLatin(text.charAt(end - 1)) && isLatin(text.charAt(end))) {
                    end = space + 1;
                }
            }
            lines.add(text.substring(start, end));
            start = end;
        }
        return lines.toArray(new String[lines.size()]);
    }

    private static boolean isLatin(char c) {
        return c < 0x80 && Character.isLetterOrDigit(c);
    }
}
