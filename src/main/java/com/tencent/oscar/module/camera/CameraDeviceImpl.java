package com.tencent.oscar.module.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import com.tencent.oscar.base.utils.Logger;

import java.io.IOException;

/**
 * The camera opened by CameraThreadManager. Every call runs on the camera thread and returns when
 * it is done; callbacks reach the handler each setter is given.
 */
final class CameraDeviceImpl implements CameraDevice {
    private static final String TAG = "CameraDeviceImpl";

    private final CameraThreadManager manager;

    CameraDeviceImpl(CameraThreadManager manager) {
        this.manager = manager;
    }

    private void run(Runnable r) {
        manager.handler.runAndWait(r);
    }

    private Camera camera() {
        return manager.camera;
    }

    @Override
    public void setParameters(final Camera.Parameters params) {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() == null || params == null) {
                    return;
                }
                try {
                    camera().setParameters(params);
                    manager.parameters = params;
                    manager.cachedParameters = params;
                } catch (RuntimeException e) {
                    Logger.e(TAG, "setParameters failed", e);
                }
            }
        });
    }

    @Override
    public Camera.Parameters getParameters() {
        final Camera.Parameters[] result = new Camera.Parameters[1];
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() == null) {
                    result[0] = manager.cachedParameters;
                    return;
                }
                try {
                    manager.parameters = camera().getParameters();
                    manager.cachedParameters = manager.parameters;
                    result[0] = manager.parameters;
                } catch (RuntimeException e) {
                    Logger.e(TAG, "getParameters failed", e);
                    result[0] = manager.cachedParameters;
                }
            }
        });
        return result[0];
    }

    @Override
    public void stopPreview() {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() != null) {
                    camera().stopPreview();
                }
            }
        });
    }

    @Override
    public void startPreview() {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() != null) {
                    camera().startPreview();
                }
            }
        });
    }

    @Override
    public void takePicture() {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() != null) {
                    try {
                        camera().takePicture(null, null, null);
                    } catch (RuntimeException e) {
                        Logger.e(TAG, "takePicture failed", e);
                    }
                }
            }
        });
    }

    @Override
    public void close() {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() != null) {
                    camera().setPreviewCallback(null);
                    camera().release();
                }
                manager.camera = null;
                manager.cameraId = -1;
            }
        });
    }

    @Override
    public void setPreviewTexture(final SurfaceTexture surfaceTexture) {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() == null) {
                    return;
                }
                try {
                    camera().setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    Logger.e(TAG, "setPreviewTexture failed", e);
                }
            }
        });
    }

    @Override
    public boolean reconnect(final Handler handler, final CameraStateListener callback) {
        final boolean[] ok = {false};
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() == null) {
                    return;
                }
                try {
                    camera().reconnect();
                    ok[0] = true;
                } catch (IOException e) {
                    manager.openError = e;
                    Logger.e(TAG, "reconnect failed", e);
                }
            }
        });
        if (!ok[0] && callback != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCameraReconnectFailure(manager);
                    }
                });
            } else {
                callback.onCameraReconnectFailure(manager);
            }
        }
        return ok[0];
    }

    @Override
    public void setPreviewCallback(final Handler handler, final PreviewFrameCallback callback) {
        final int cameraId = manager.cameraId;
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() == null) {
                    return;
                }
                if (callback == null) {
                    camera().setPreviewCallback(null);
                    return;
                }
                camera().setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(final byte[] data, Camera c) {
                        if (handler == null) {
                            callback.onPreviewFrame(data, CameraDeviceImpl.this, cameraId);
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPreviewFrame(data, CameraDeviceImpl.this, cameraId);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setFaceDetectionCallback(final Handler handler, final FaceDetectionCallback callback) {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() == null) {
                    return;
                }
                if (callback == null) {
                    camera().setFaceDetectionListener(null);
                    return;
                }
                camera().setFaceDetectionListener(new Camera.FaceDetectionListener() {
                    @Override
                    public void onFaceDetection(final Camera.Face[] faces, Camera c) {
                        if (handler == null) {
                            callback.onFaceDetected(faces, CameraDeviceImpl.this);
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFaceDetected(faces, CameraDeviceImpl.this);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setDisplayOrientation(final int rotation) {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() != null) {
                    camera().setDisplayOrientation(rotation);
                }
            }
        });
    }

    @Override
    public void setZoomChangeListener(final Camera.OnZoomChangeListener listener) {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() != null) {
                    camera().setZoomChangeListener(listener);
                }
            }
        });
    }

    @Override
    public void setErrorCallback(final Camera.ErrorCallback errorCallback) {
        run(new Runnable() {
            @Override
            public void run() {
                if (camera() != null) {
                    camera().setErrorCallback(errorCallback);
                }
            }
        });
    }
}
