/*
 * Thrown and caught inside CameraHolder.openCamera when device policy disables cameras.
 */
package com.tencent.oscar.module.camera;

final class CameraDisabledException extends Exception {

    final CameraHolder holder;

    CameraDisabledException(CameraHolder holder) {
        super();
        this.holder = holder;
    }

}
