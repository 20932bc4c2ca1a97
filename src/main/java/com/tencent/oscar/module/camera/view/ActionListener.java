package com.tencent.oscar.module.camera.view;

/**
 * Single no-argument callback for a click action.
 */
public interface ActionListener {
    void onClick();
}
