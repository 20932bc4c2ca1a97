/*
 * Owns the single process-wide camera connection. The one instance enumerates cameras and records
 * the first back-facing and front-facing ids. openCamera checks device policy first. doOpenCamera
 * then either opens a new device through CameraThreadManager or a mock array, or reconnects the
 * device already held for that id and reapplies its saved parameters. release either stops preview
 * and schedules MSG_RELEASE_CAMERA on the holder thread, or closes at once via forceRelease. The
 * opened flag, device, id and parameters are shared with HolderHandler under this object's
 * monitor.
 */
package com.tencent.oscar.module.camera;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.oscar.base.utils.DeviceFeatures;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.compat.CameraCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 管理相机的打开和关闭的类。
 */
public class CameraHolder {

    static final String TAG = CameraHolder.class.getSimpleName();
    /**
     * Created lazily under the class lock in getInstance; all callers share it.
     */
    private static CameraHolder instance;

    private final Camera.CameraInfo[] cameraInfos;

    // Used in place of the real cameras when set.
    private static Camera.CameraInfo[] mockCameraInfos = null;
    /**
     * Consulted only while mockCameraInfos is non-null, and indexed by the requested camera id.
     */
    private static CameraDevice[] mockCameras = null;
    /**
     * True from a successful open until release or forceRelease. HolderHandler checks it under the
     * holder lock before releasing.
     */
    boolean opened;
    /** Set when the last open found no camera to connect to. */
    public static volatile boolean openFailed;
    private final int numberOfCameras;

    /**
     * Id of the held device, or -1 when none is held. It survives a deferred release, so a reopen
     * with the same id reconnects instead.
     */
    private int cameraId = -1;
    /**
     * Both ids are set by the constructor to the first matching camera, and stay -1 when no camera
     * faces that way.
     */
    private int backCameraId = -1;
    private int frontCameraId = -1;
    /**
     * Read from a freshly opened device and pushed back after a reconnect; forceRelease clears it.
     */
    private Camera.Parameters parameters;

    /**
     * recordState keeps this at most eleven entries long; dumpStateHistory prints it.
     */
    private static ArrayList<CameraStateRecord> stateHistory = new ArrayList<>();
    /**
     * SimpleDateFormat is not thread-safe. Here it is used only inside the static synchronized
     * dumpStateHistory.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    static final int MSG_RELEASE_CAMERA = 1;

    /**
     * Bound to the high-priority HolderThread and carries delayed MSG_RELEASE_CAMERA messages.
     */
    private final Handler handler;
    /**
     * Wall-clock time before which release defers closing. Every open resets it to 0, which makes
     * the next release close at once.
     */
    private long releaseDeadline;
    private CameraDevice cameraDevice;

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    /**
     * Returns null when a camera is already opened, when policy disables cameras, or when
     * doOpenCamera fails. In the disabled case the listener is told later through the handler.
     */
    public synchronized CameraDevice openCamera(Activity activity, Handler handler, int cameraId, CameraStateListener listener) {
        if (opened) {
            return null;
        }

        try {
            if (DeviceFeatures.supportsCameraDisablePolicy) {
                DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
                // Passing a null admin asks whether any device admin has disabled the camera.
                if (dpm.getCameraDisabled(null)) {
                    throw new CameraDisabledException(this);
                }
            }
            return doOpenCamera(handler, cameraId, listener);
        } catch (CameraDisabledException e) {
            handler.post(new CameraDisabledRunnable(this, listener, cameraId));
            return null;
        }
    }

    private synchronized CameraDevice doOpenCamera(Handler handler, int cameraId, CameraStateListener listener) {
        // The call is recorded before the double-open check, so the dumped history includes the
        // offending call.
        recordState(cameraId, cameraDevice);
        if (opened) {
            Logger.error(TAG, "double open");
            dumpStateHistory();
        }

        // A held device for a different id is closed first. For example, holding 0 and asking for
        // 1 closes 0, sets the id to -1, then opens 1.
        if (cameraDevice != null && this.cameraId != cameraId) {
            cameraDevice.close();
            cameraDevice = null;
            this.cameraId = -1;
        }

        if (cameraDevice == null) {
            Logger.verbose(TAG, "invoke open camera " + cameraId);

            if (mockCameraInfos == null) {
                // Blocks until the camera thread handles the request; null means the open failed.
                cameraDevice = CameraThreadManager.getInstance().openCamera(
                    handler,
                    cameraId,
                    listener
                );
            } else {
                if (mockCameras == null) {
                    Logger.error(TAG, "MockCameraInfo found, but no MockCamera provided.");
                    cameraDevice = null;
                } else {
                    // cameraId must lie within mockCameras, or the array access throws.
                    cameraDevice = mockCameras[cameraId];
                }
            }

            // Updated only on the fresh-open path, never on reconnect.
            openFailed = cameraDevice == null;
            if (cameraDevice == null) {
                Logger.error(TAG, "fail to connect Camera:" + cameraId + ", aborting.");
                return null;
            }
            this.cameraId = cameraId;
            // Saved so the reconnect branch can restore the same settings later.
            parameters = cameraDevice.getParameters();
            Logger.verbose(TAG, "open camera mCameraId = " + this.cameraId);
            Logger.verbose(TAG, "open camera mParameters = " + this.parameters);
        } else {
            // The same id is still held after a deferred release, so the existing device is
            // reconnected. On failure, null is returned while the device stays held.
            if (!cameraDevice.reconnect(handler, listener)) {
                Logger.error(TAG, "fail to reconnect Camera:" + this.cameraId + ", aborting.");
                return null;
            }
            cameraDevice.setParameters(parameters);
        }

        opened = true;
        // Cancels any pending delayed release, so a reopen inside the delay window keeps the
        // device.
        this.handler.removeMessages(MSG_RELEASE_CAMERA);
        releaseDeadline = 0;
        return cameraDevice;
    }

    /**
     * Camera info comes from the mock array when set, otherwise from the platform. Each entry is
     * filled by Camera.getCameraInfo.
     */
    private CameraHolder() {
        HandlerThread thread = new HandlerThread("HolderThread");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

        handler = new HolderHandler(this, thread.getLooper());

        if (mockCameraInfos != null) {
            this.numberOfCameras = mockCameraInfos.length;
            this.cameraInfos = mockCameraInfos;
        } else {
            this.numberOfCameras = CameraCompat.getNumberOfCameras();
            Logger.info(TAG, "[CameraHolder] mNumberOfCameras = " + numberOfCameras);
            this.cameraInfos = new Camera.CameraInfo[numberOfCameras];

            for (int i = 0; i < numberOfCameras; i++) {
                cameraInfos[i] = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfos[i]);
            }
        }

        // Example: facings back, front, back give backCameraId 0 and frontCameraId 1; the second
        // back camera is ignored.
        for (int i = 0; i < numberOfCameras; i++) {
            if (backCameraId == -1
                    && cameraInfos[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            } else if (frontCameraId == -1
                    && cameraInfos[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
        }
    }


    /**
     * Without a held device this only warns. A future releaseDeadline stops preview and defers
     * closing; otherwise the device closes at once.
     */
    public synchronized void release() {
        recordState(cameraId, cameraDevice);

        if (cameraDevice == null) {
            Logger.warn(TAG, "[release] the mCameraDevice is null");
            return;
        }

        long now = System.currentTimeMillis();
        if (now < releaseDeadline) {
            if (opened) {
                opened = false;
                cameraDevice.stopPreview();
            }
            // For example, now 1000 and a deadline of 3000 post the release 2000 ms later.
            // HolderHandler then runs it only if nothing reopened the camera.
            handler.sendEmptyMessageDelayed(MSG_RELEASE_CAMERA, releaseDeadline - now);
        } else {
            forceRelease();
        }

    }

    /**
     * Leaves no device, parameters or id, so the next open starts fresh. It does not remove
     * pending messages; a late MSG_RELEASE_CAMERA then finds no device and only warns.
     */
    public synchronized void forceRelease() {
        if (cameraDevice == null) {
            Logger.warn(TAG, "[strongRelease] the mCameraDevice is null");
            return;
        }
        opened = false;
        cameraDevice.close();
        cameraDevice = null;
        parameters = null;
        cameraId = -1;
    }

    public Camera.CameraInfo[] getCameraInfos() {
        return cameraInfos;
    }

    /**
     * Compares against the held id, which stays set through a deferred release until forceRelease.
     */
    public boolean isFrontCameraOpened() {
        return frontCameraId != -1 && cameraId == frontCameraId;
    }

    /**
     * Snapshots the id, device text and current call stack under the class lock for later
     * diagnosis.
     */
    private static synchronized void recordState(int cameraId, CameraDevice cameraDevice) {
        CameraStateRecord record = new CameraStateRecord();
        record.timestamp = System.currentTimeMillis();
        record.cameraId = cameraId;
        if (cameraDevice == null) {
            record.deviceDescription = "(null)";
        } else {
            record.deviceDescription = cameraDevice.toString();
        }
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        record.stackTrace = new String[stackElements.length];
        for (int i = 0; i < stackElements.length; i++) {
            record.stackTrace[i] = stackElements[i].toString();
        }
        // Drops the oldest entry only when more than ten are stored. A list of 11 becomes 10, then
        // 11 again after the add.
        if (stateHistory.size() > 10) {
            stateHistory.remove(0);
        }
        stateHistory.add(record);
    }

    /**
     * Walks from the end so the newest record prints first.
     */
    private static synchronized void dumpStateHistory() {
        for (int i = stateHistory.size() - 1; i >= 0; --i) {
            CameraStateRecord record = stateHistory.get(i);
            String time = dateFormat.format(new Date(record.timestamp));
            Logger.info(TAG, "State " + i + " at " + time);
            Logger.info(TAG, "mCameraId = " + record.cameraId + ", mCameraDevice = " + record.deviceDescription);
            Logger.info(TAG, "Stack:");
            for (int j = 0; j < record.stackTrace.length; j++) {
                Logger.info(TAG, "  " + record.stackTrace[j]);
            }
        }
    }

}
