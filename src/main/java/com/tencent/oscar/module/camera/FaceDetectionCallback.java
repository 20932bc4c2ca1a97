/*
 * Receives detected faces with the reporting device, as registered via
 * CameraDevice.setFaceDetectionCallback.
 */
package com.tencent.oscar.module.camera;

import android.hardware.Camera;

public interface FaceDetectionCallback {

    void onFaceDetected(Camera.Face[] faces, CameraDevice camera);

}
