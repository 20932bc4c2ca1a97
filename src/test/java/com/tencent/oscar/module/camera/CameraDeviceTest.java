package com.tencent.oscar.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera device layer over Robolectric's camera: one open at a time, parameters set through
 * the camera thread come back, and after a release the camera opens afresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraDeviceTest {

    private static final CameraStateListener NO_CALLBACKS = new CameraStateListener() {
        public void onCameraDisabled(int cameraId) { }
        public void onCameraOpenFailure(int cameraId) { }
        public void onCameraReconnectFailure(CameraManager mgr) { }
    };

    @Test
    public void opensOnceAppliesParametersAndReopensAfterRelease() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        CameraHolder holder = CameraHolder.getInstance();

        CameraDevice device = holder.openCamera(activity, handler, 0, NO_CALLBACKS);
        assertNotNull(device);
        assertNull(holder.openCamera(activity, handler, 0, NO_CALLBACKS));

        Camera.Parameters params = device.getParameters();
        params.setPreviewSize(640, 480);
        device.setParameters(params);
        assertEquals(640, device.getParameters().getPreviewSize().width);

        holder.forceRelease();
        CameraDevice again = holder.openCamera(activity, handler, 0, NO_CALLBACKS);
        assertNotNull(again);
        assertNull(holder.openCamera(activity, handler, 0, NO_CALLBACKS));
        holder.forceRelease();
    }
}
