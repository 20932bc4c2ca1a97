package com.tencent.oscar.module.text.widget;

/**
 * Told the colour under the finger while the colour strip is dragged, with the x of its cell.
 */
public interface ColorDragCallback {
    void onColorChanged(int color, float left);
}
