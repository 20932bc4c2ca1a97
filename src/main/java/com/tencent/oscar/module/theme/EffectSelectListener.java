package com.tencent.oscar.module.theme;

/**
 * Told the position of each theme tapped in the theme strip.
 */
public interface EffectSelectListener {
    void onEffectSelected(int index);
}
