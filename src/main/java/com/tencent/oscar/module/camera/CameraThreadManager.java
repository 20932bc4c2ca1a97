/*
 * Opens cameras on a dedicated CameraThread. openCamera posts an open request to CameraOpenHandler
 * and waits for it to finish. It then reports success by whether the shared camera field is set.
 * The fields below are package-visible state shared with that handler and with CameraDeviceImpl,
 * which receives this manager.
 */
package com.tencent.oscar.module.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.oscar.base.utils.Logger;

import java.io.IOException;

public class CameraThreadManager implements CameraManager {

    private static final String TAG = CameraThreadManager.class.getSimpleName();

    private static CameraThreadManager instance;

    public static synchronized CameraThreadManager getInstance() {
        if (instance == null) {
            instance = new CameraThreadManager();
        }
        return instance;
    }

    private CameraThreadManager() {
        HandlerThread thread = new HandlerThread("CameraThread");
        thread.start();
        // The handler is bound to the new thread's looper, so open requests run off the caller's
        // thread.
        this.handler = new CameraOpenHandler(this, thread.getLooper());
    }

    /**
     * Assigned in the constructor; the field initializer runs before the constructor body, so this
     * null does not overwrite it.
     */
    CameraOpenHandler handler = null;

    Camera camera = null;
    int cameraId = -1;
    Camera.Parameters parameters = null;
    Camera.Parameters cachedParameters = null;
    IOException openError;
    boolean openDone;


    public CameraDevice openCamera(Handler handler, int cameraId, CameraStateListener listener) {

        Logger.verbose(TAG, "[cameraOpen] cameraId = " + cameraId);
        OpenCallbackHolder holder = OpenCallbackHolder.create(handler, listener);
        // Message code 1 carries the camera id in arg1 and the caller's handler and listener in
        // obj.
        Message msg = this.handler.obtainMessage(
                1,
                cameraId,
                0,
                holder
        );
        msg.sendToTarget();

        // Blocks until the camera thread has handled the open request.
        this.handler.waitForCompletion();
        // Read after the wait, so the result reflects what the camera thread left here. A null
        // camera gives a null device.
        if (camera != null) {
            return new CameraDeviceImpl(this);
        } else {
            return null;
        }
    }


}
