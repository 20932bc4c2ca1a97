package com.tencent.oscar.module.camera.view;

/**
 * Single no-argument callback for the end of a count down.
 */
public interface OnCountDownFinishedListener {
    void onCountDownFinished();
}
