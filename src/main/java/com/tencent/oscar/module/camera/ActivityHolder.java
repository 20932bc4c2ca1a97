/*
 * Holds a fixed, strong reference to one BaseCameraActivity.
 */
package com.tencent.oscar.module.camera;

final class ActivityHolder {

    final BaseCameraActivity activity;

    ActivityHolder(BaseCameraActivity activity) {
        this.activity = activity;
    }

}
