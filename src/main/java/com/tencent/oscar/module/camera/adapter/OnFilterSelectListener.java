package com.tencent.oscar.module.camera.adapter;

/**
 * Told the position of each filter cell tapped.
 */
public interface OnFilterSelectListener {
    void onFilterItemClick(int position);
}
