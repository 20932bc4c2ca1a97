package com.tencent.oscar.widget;

/**
 * Told the length of a RichEditText's text after every change.
 */
public interface OnTextCountChangeListener {
    void onTextCountChange(int count, int maxLength);
}
