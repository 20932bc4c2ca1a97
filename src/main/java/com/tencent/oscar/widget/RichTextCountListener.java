package com.tencent.oscar.widget;

/**
 * Told the length of a RichTextView's text each time it changes.
 */
public interface RichTextCountListener {
    void onTextCountChange(int count, int maxLength);
}
