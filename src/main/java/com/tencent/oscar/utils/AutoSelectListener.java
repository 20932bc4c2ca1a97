package com.tencent.oscar.utils;

/**
 * Told which effect or filter to select on its own, e.g. once the download of the one the user
 * picked has completed.
 */
public interface AutoSelectListener {

    void onEffectAutoSelect(int position);

    void onFilterAutoSelect(int position);
}
