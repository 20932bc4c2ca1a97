/*
 * Joins Camera.ErrorCallback to this package's error handlers without adding methods.
 */
package com.tencent.oscar.module.camera;

import android.hardware.Camera;

public interface CameraErrorCallback extends Camera.ErrorCallback {

}
