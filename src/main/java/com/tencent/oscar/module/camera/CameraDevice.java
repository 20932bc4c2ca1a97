/*
 * Abstraction over one camera covering preview, capture, parameters, orientation and callbacks.
 * CameraHolder gets instances from CameraThreadManager or from mock devices, and reconnects the
 * same instance when the same id is reopened.
 */
package com.tencent.oscar.module.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

public interface CameraDevice {

    void setParameters(Camera.Parameters params);

    void stopPreview();

    void takePicture();

    void startPreview();

    void close();

    Camera.Parameters getParameters();

    void setPreviewTexture(SurfaceTexture surfaceTexture);

    /**
     * A false result makes CameraHolder abort the open with null and leave opened false.
     */
    boolean reconnect(Handler handler, CameraStateListener callback);

    void setPreviewCallback(Handler handler, PreviewFrameCallback callback);

    void setFaceDetectionCallback(Handler handler, FaceDetectionCallback callback);

    void setDisplayOrientation(int rotation);

    void setZoomChangeListener(Camera.OnZoomChangeListener listener);

    void setErrorCallback(Camera.ErrorCallback errorCallback);

}
