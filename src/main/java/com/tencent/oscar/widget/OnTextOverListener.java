package com.tencent.oscar.widget;

/**
 * Told when an input would take a RichEditText's text over its maximum length; the input is
 * dropped.
 */
public interface OnTextOverListener {
    void onTextOver(int maxLength);
}
