/*
 * Receives the list position of a clicked effect item.
 */
package com.tencent.oscar.module.effects;

public interface OnEffectClickListener {
    void onEffectClick(int position);
}
