/*
 * Receives raw preview frame bytes with the reporting device and its camera id, registered via
 * CameraDevice.setPreviewCallback.
 */
package com.tencent.oscar.module.camera;

public interface PreviewFrameCallback {

    void onPreviewFrame(byte[] data, CameraDevice camera, int cameraId);

}
