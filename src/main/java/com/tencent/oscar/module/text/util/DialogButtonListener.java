package com.tencent.oscar.module.text.util;

/**
 * Told the selected bubble's index and style key when it is selected or its edit button is
 * tapped; (-1, null) when the selection is gone.
 */
public interface DialogButtonListener {
    void onSelected(int index, String key);
}
