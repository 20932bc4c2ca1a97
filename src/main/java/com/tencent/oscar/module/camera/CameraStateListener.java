/*
 * Receives camera-disabled, open-failure and reconnect-failure events; CameraStateCallback
 * implements it.
 */
package com.tencent.oscar.module.camera;

public interface CameraStateListener {

    void onCameraDisabled(int cameraId);

    void onCameraOpenFailure(int cameraId);

    void onCameraReconnectFailure(CameraManager mgr);

}
