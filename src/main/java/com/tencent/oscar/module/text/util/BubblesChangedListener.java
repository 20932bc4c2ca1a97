package com.tencent.oscar.module.text.util;

/**
 * Told when a bubble becomes the selected one (by its style key) and when none is selected.
 */
public interface BubblesChangedListener {
    void onBubbleSelected(String key);

    void onBubbleDeselected();
}
