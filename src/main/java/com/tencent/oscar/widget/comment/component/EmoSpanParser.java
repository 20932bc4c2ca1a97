package com.tencent.oscar.widget.comment.component;

import android.content.Context;
import android.text.Spannable;

/**
 * Turns the emoticon codes of a text into emoticon spans.
 */
public final class EmoSpanParser {

    private EmoSpanParser() {
    }

    public static int parse(Context context, Spannable text) {
        return EmoticonSpanUtils.applyEmoticonSpans(context, text);
    }
}
