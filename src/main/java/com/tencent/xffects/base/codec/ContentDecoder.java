package com.tencent.xffects.base.codec;

/**
 * Normalises the text of a plain (.xml) material before it is parsed: a leading byte order mark
 * and surrounding blanks are dropped.
 */
public class ContentDecoder {

    public static CharSequence decode(String content) {
        if (content == null) {
            return "";
        }
        String text = content;
        if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        return text.trim();
    }
}
