package com.tencent.oscar.module.text.util;

/**
 * Asked to redraw whatever shows the picture frame after it moved, turned or scaled.
 */
public interface RedrawCallback {
    void redraw();
}
