package com.tencent.oscar.widget.comment.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * The emoticons that comments and chats may hold. Text keeps each emoticon as its code ("/微笑");
 * on screen a span draws the emoticon over the code.
 */
public final class EmoticonSpanUtils {

    public static final String[] CODES = {
            "/微笑", "/撇嘴", "/色", "/发呆", "/得意", "/流泪", "/害羞", "/闭嘴",
            "/睡", "/大哭", "/尴尬", "/发怒", "/调皮", "/呲牙", "/惊讶", "/难过",
            "/酷", "/冷汗", "/抓狂", "/吐", "/偷笑", "/可爱", "/白眼", "/傲慢",
            "/饥饿", "/困", "/惊恐", "/流汗", "/憨笑", "/大兵", "/奋斗", "/咒骂",
            "/疑问", "/嘘", "/晕", "/再见", "/擦汗", "/抠鼻", "/鼓掌", "/坏笑",
            "/爱心", "/心碎", "/玫瑰", "/强", "/弱", "/握手", "/胜利", "/OK",
    };

    static final String[] GLYPHS = {
            "\uD83D\uDE42", "\uD83D\uDE12", "\uD83D\uDE0D", "\uD83D\uDE36", "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE0A", "\uD83E\uDD10",
            "\uD83D\uDE34", "\uD83D\uDE2D", "\uD83D\uDE05", "\uD83D\uDE21", "\uD83D\uDE1C", "\uD83D\uDE01", "\uD83D\uDE32", "\uD83D\uDE1E",
            "\uD83D\uDE0E", "\uD83D\uDE13", "\uD83D\uDE2B", "\uD83E\uDD2E", "\uD83E\uDD2D", "\uD83D\uDE07", "\uD83D\uDE44", "\uD83D\uDE24",
            "\uD83D\uDE0B", "\uD83D\uDE2A", "\uD83D\uDE31", "\uD83D\uDE30", "\uD83D\uDE06", "\uD83D\uDC82", "\uD83D\uDCAA", "\uD83E\uDD2C",
            "\u2753", "\uD83E\uDD2B", "\uD83D\uDE35", "\uD83D\uDC4B", "\uD83D\uDE25", "\uD83D\uDC43", "\uD83D\uDC4F", "\uD83D\uDE0F",
            "\u2764", "\uD83D\uDC94", "\uD83C\uDF39", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83E\uDD1D", "\u270C", "\uD83D\uDC4C",
    };

    private EmoticonSpanUtils() {
    }

    /**
     * The index of the emoticon whose code starts at start, or -1. The longest code wins.
     */
    public static int findEmoticon(CharSequence text, int start) {
        int found = -1;
        int foundLength = 0;
        for (int i = 0; i < CODES.length; i++) {
            String code = CODES[i];
            if (code.length() > foundLength && start + code.length() <= text.length()
                    && text.subSequence(start, start + code.length()).toString().equals(code)) {
                found = i;
                foundLength = code.length();
            }
        }
        return found;
    }

    public static String getGlyph(int index) {
        return GLYPHS[index];
    }

    /**
     * Puts an emoticon span over every emoticon code in the text that has none yet, and returns
     * how many it added.
     */
    public static int applyEmoticonSpans(Context context, Spannable text) {
        int added = 0;
        if (text == null) {
            return added;
        }
        int i = 0;
        while (i < text.length()) {
            int index = text.charAt(i) == '/' ? findEmoticon(text, i) : -1;
            if (index < 0) {
                i++;
                continue;
            }
            int end = i + CODES[index].length();
            if (text.getSpans(i, end, EmoticonSpan.class).length == 0) {
                text.setSpan(new EmoticonSpan(index), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                added++;
            }
            i = end;
        }
        return added;
    }

    public static int parseEmoticons(Context context, Spannable text) {
        return applyEmoticonSpans(context, text);
    }

    /**
     * Draws one emoticon in place of its code, at the size of the surrounding text.
     */
    public static class EmoticonSpan extends ReplacementSpan {
        public final int index;

        public EmoticonSpan(int index) {
            this.index = index;
        }

        public String getCode() {
            return CODES[index];
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return (int) Math.ceil(paint.measureText(GLYPHS[index]));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(GLYPHS[index], x, y, paint);
        }
    }
}
