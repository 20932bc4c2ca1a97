package com.tencent.oscar.module.camera.view;

/**
 * Told when a camera setting gets a new value in the settings list.
 */
public interface SettingChangedListener {
    void onSettingChanged(String key, String value);
}
