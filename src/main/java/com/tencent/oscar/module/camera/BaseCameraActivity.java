/*
 * Base screen for camera capture that subclasses extend. onCreate closes at once on unsupported
 * devices; otherwise it builds the layout with optional top, bottom and overlay views from
 * subclass hooks and picks camera id 1 when two or more cameras exist. A subclass calls
 * openCamera, which goes through prepareCamera: it opens the device through CameraHolder, applies
 * every parameter group, and starts the preview into the SurfaceTexture of videoPreview.
 * cameraDevice, cameraParameters, parametersReady, paused and cameraState are shared by these
 * steps and decide which calls may run. Switching camera is a two-step call: chooseNextCameraId,
 * then switchCamera. onPause tears everything down in a fixed order.
 */
package com.tencent.oscar.module.camera;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.app.ApplicationCallbacks;
import com.tencent.oscar.base.utils.DeviceFeatures;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.config.CameraCapabilities;
import com.tencent.oscar.module.camera.config.CameraConfig;
import com.tencent.oscar.module.camera.filter.VideoPreview_40;
import com.tencent.oscar.module.camera.view.PreviewFrameLayout;

public abstract class BaseCameraActivity extends BaseActivity implements ApplicationCallbacks {
    public static final int REQ_CODE_RECORDER = 65534;
    /**
     * Values for cameraState. In this class only STATE_PREVIEW_STOPPED (closeCamera, stopPreview)
     * and STATE_IDLE (startPreview) are ever assigned.
     */
    public static final int STATE_FOCUSING = 2;
    public static final int STATE_IDLE = 1;
    public static final int STATE_OPEN_FAILED = 5;
    public static final int STATE_PREVIEW_STOPPED = 0;
    public static final int STATE_SNAPSHOT_IN_PROGRESS = 3;
    public static final int STATE_SWITCHING_CAMERA = 4;
    public static final int STATE_UNKNOWN = -1;
    final String logTag = BaseCameraActivity.class.getSimpleName();
    /**
     * Carries message 7 (the display rotation re-check) and message 8 (posted timeoutMillis after
     * the last keepScreenOn). onPause removes every pending message.
     */
    protected CameraHandler handler = new CameraHandler(this);
    /**
     * Index passed to CameraHolder.openCamera. It is 1 when two or more cameras exist and 0
     * otherwise, and after that only switchCamera changes it.
     */
    protected int cameraId;
    protected LayoutInflater layoutInflater;
    /**
     * Set in onPause and cleared in openCamera. While it is true, startPreview, chooseNextCameraId
     * and switchCamera do nothing.
     */
    protected boolean paused;
    /**
     * Installed as the device error callback by startPreview.
     */
    final CameraErrorHandler previewCallback = new CameraErrorHandler(this);
    /**
     * Passed to CameraHolder.openCamera on both the first open and every switch.
     */
    final CameraStateCallback openCallback = new CameraStateCallback(this);
    /**
     * openCamera refuses to run while either flag is true. Nothing in this class sets them.
     */
    protected boolean openCameraFailed;
    protected boolean cameraDisabled;
    /**
     * Reset to 0 on every open and switch. updateCameraParametersZoom applies it only when the
     * device reports zoom support.
     */
    protected int zoom;
    /**
     * Set once in prepareCamera and never cleared here. Later opens from switchCamera therefore
     * pass the check in startPreview.
     */
    protected boolean parametersReady;
    /**
     * Working copy of the device settings. It is read again from the device after each
     * preview-size change, so it holds what the device accepted.
     */
    protected android.hardware.Camera.Parameters cameraParameters;
    protected int screenWidth;
    protected int screenHeight;
    protected RelativeLayout cameraAppRoot;
    protected PreviewFrameLayout previewFrameLayout;
    protected VideoPreview_40 videoPreview;
    protected FrameLayout topBarRoot;
    protected FrameLayout bottomBarRoot;
    protected FrameLayout overlayRoot;
    private final ActivityHolder activityHolder = new ActivityHolder(this);
    /**
     * -1 means no switch is pending. chooseNextCameraId fills it, switchCamera uses it up, and
     * onPause drops it.
     */
    protected int pendingCameraId = -1;
    /**
     * Starts as STATE_UNKNOWN rather than stopped, so the first startPreview before Jelly Bean
     * still calls stopPreview.
     */
    int cameraState = -1;
    /**
     * Built in onCreate. It is registered with cameraReceiver only after a successful openCamera
     * and unregistered in onPause.
     */
    protected IntentFilter cameraIntentFilter;
    private String flashMode;
    private long initTime;
    private int orientation = -1;
    /**
     * Uptime at the end of prepareCamera. checkDisplayRotation keeps re-polling only within 5000
     * ms of this moment.
     */
    private long lastOpenTime;
    private CameraDevice cameraDevice;
    /**
     * 300000 ms is five minutes. That is how long FLAG_KEEP_SCREEN_ON lasts after the last
     * keepScreenOn before message 8 fires.
     */
    private long timeoutMillis = 300000;
    protected int previewWidth = 0;
    protected int previewHeight = 0;
    protected int defaultPreviewWidth = 480;
    protected int defaultPreviewHeight = 480;
    private boolean frontCamera;
    /**
     * Rotation last applied by setDisplayOrientation. checkDisplayRotation compares the current
     * rotation against it to spot a change.
     */
    private int displayRotation;
    private int displayOrientation;
    private int cameraDisplayOrientation;
    private final BroadcastReceiver cameraReceiver = new CameraActionReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bail out before any view, inflater or callback setup. This is why onDestroy must check
        // videoPreview for null.
        if (CameraConfig.getInstance().cameraNotSupported) {
            Toast.makeText(this, "非常抱歉，您的手机暂时不支持该功能", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        CameraHelper.setAppContext(getApplicationContext());
        this.layoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_camera);
        initViews();
        // With two or more cameras start on id 1, otherwise on id 0.
        if (CameraCapabilities.getNumberOfCameras() >= 2) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }
        // Broadcasts handled by cameraReceiver. They are only listened for once a camera has
        // opened.
        cameraIntentFilter = new IntentFilter();
        cameraIntentFilter.addAction("action_check_adapter_version_finish");
        cameraIntentFilter.addAction("action_camera_run_exception");
        cameraIntentFilter.addAction("action_camera_open_failed");
        // The matching unregister happens in onDestroy.
        App.get().registerApplicationCallbacks(this);
    }

    /**
     * Caches the screen size that updatePreviewLayoutSize uses. Each bar container gets a child
     * only when its subclass hook returns non-null.
     */
    protected void initViews() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        cameraAppRoot = (RelativeLayout)findViewById(R.id.camera_app_root);
        previewFrameLayout = (PreviewFrameLayout)findViewById(R.id.preview_frame);
        videoPreview = (VideoPreview_40)findViewById(R.id.camera_preview_40);
        topBarRoot = (FrameLayout)findViewById(R.id.top_bar_root);
        bottomBarRoot = (FrameLayout)findViewById(R.id.bottom_bar_root);
        overlayRoot = (FrameLayout)findViewById(R.id.overlay_root);
        View topBar = createTopBarView();
        if (topBar != null) {
            topBarRoot.addView(topBar);
        }
        View bottomBar = createBottomBarView();
        if (bottomBar != null) {
            bottomBarRoot.addView(bottomBar);
        }
        View overlay = createOverlayView();
        if (overlay != null) {
            overlayRoot.addView(overlay);
        }
    }

    /**
     * All three hooks return null by default, which leaves their containers empty.
     */
    protected View createTopBarView() {
        return null;
    }

    protected View createBottomBarView() {
        return null;
    }

    protected View createOverlayView() {
        return null;
    }

    @Override
    protected void onStart() {
        Logger.debug(logTag, "[onStart] + BEGIN");
        super.onStart();
        Logger.debug(logTag, "[onStart] + END");
    }

    @Override
    protected void onResume() {
        Logger.debug(logTag, "[onResume] + BEGIN");
        super.onResume();
        Logger.debug(logTag, "[onResume] + END");
    }

    /**
     * Clearing paused first matters because startPreview returns early while paused. Does nothing
     * once an open has failed or the camera is disabled.
     */
    protected void openCamera(int flag) {
        paused = false;
        if (openCameraFailed || cameraDisabled) {
            Logger.error(logTag, "mOpenCameraFail || mCameraDisabled, return");
        } else {
            // Zoom is reset before preparing, so the full parameter pass in prepareCamera applies
            // zoom 0.
            zoom = 0;
            boolean prepareSuccess = prepareCamera(flag);
            if (!prepareSuccess) {
                Logger.error(logTag, "prepareCamera failed, return");
            } else {
                // Only a successful prepare starts the keep-screen-on window and the broadcast
                // listener.
                keepScreenOn();
                LocalBroadcastManager.getInstance(this).registerReceiver(cameraReceiver, cameraIntentFilter);
            }
        }
    }

    @Override
    public void onApplicationEnterForeground(Application application) {
    }

    @Override
    public void onApplicationEnterBackground(Application application) {
        // Finishes only when the app's current activity is MusicShowActivity or ActorShowActivity,
        // matched by simple class name. A null activity, or an application that is not
        // LifePlayApplication, yields "" and matches neither.
        android.app.Activity current = application instanceof LifePlayApplication ? ((LifePlayApplication) application).getCurrentActivity() : null;
        String currentActivityClassName = current == null ? "" : current.getClass().getSimpleName();
        if (currentActivityClassName.equals(MusicShowActivity.class.getSimpleName()) ||
                currentActivityClassName.equals(ActorShowActivity.class.getSimpleName())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.get().unregisterApplicationCallbacks(this);
        // videoPreview is null when onCreate returned early for an unsupported camera.
        if (videoPreview != null) {
            videoPreview.dropReadFrame();
            videoPreview.releaseSurfaceTexture();
        }
    }

    /**
     * Order matters: parameters are read and applied, and parametersReady is set before
     * startPreview, which returns early without it. Returns false only when the device could not
     * be opened.
     */
    protected boolean prepareCamera(int previewType) {
        Logger.debug(logTag, "[prepareCamera] + BEGIN");
        Logger.trace("openCamera", "BEGIN, 开始打开相机");
        // A null device means the open failed. openCamera then skips the screen timer and the
        // receiver.
        cameraDevice = CameraHolder.getInstance().openCamera(this, handler, cameraId, openCallback);
        if (cameraDevice == null) {
            Logger.error(logTag, "[prepareCamera] Failed to open camera:" + cameraId);
            return false;
        }
        this.cameraParameters = cameraDevice.getParameters();
        // -1 has every bit set, so every parameter group runs before the first preview.
        // startPreview runs them all again.
        setCameraParameters(-1);
        onCameraOpened();
        this.parametersReady = true;
        Logger.verbose(logTag, "[prepareCamera] invoke -> startPreview()");
        startPreview(previewType);
        // lastOpenTime is recorded before checkDisplayRotation, which starts the rotation polling
        // window at this moment.
        lastOpenTime = SystemClock.uptimeMillis();
        checkDisplayRotation();
        Logger.trace("openCamera", "END, 打开相机结束，并启动预览");
        Logger.debug(logTag, "[prepareCamera] + END");
        return true;
    }

    protected void closeCamera() {
        Logger.debug(logTag, "[closeCamera] + BEGIN");
        if (cameraDevice != null) {
            // Listeners are detached before CameraHolder releases the device. The face-detection
            // callback is cleared under the same feature and config check.
            cameraDevice.setZoomChangeListener(null);
            if (DeviceFeatures.supportsFaceDetection && !CameraConfig.getInstance().faceDetectionDisabled) {
                cameraDevice.setFaceDetectionCallback(null, null);
            }
            cameraDevice.setErrorCallback(null);
            cameraDevice.setPreviewCallback(null, null);
            CameraHolder.getInstance().release();
            // With cameraDevice null, later startPreview and setDisplayOrientation calls skip the
            // device. The state changes only if a device was open.
            cameraDevice = null;
            setCameraState(STATE_PREVIEW_STOPPED);
        }
        Logger.debug(logTag, "[closeCamera] + END");
    }

    protected void chooseNextCameraId() {
        // Ignored while paused or while a switch is already pending. The target is 0 when the
        // front camera is open and 1 otherwise.
        if (!paused && pendingCameraId == -1) {
            if (CameraHolder.getInstance().isFrontCameraOpened()) {
                pendingCameraId = 0;
            } else {
                pendingCameraId = 1;
            }
            Logger.info(logTag, "Start to switch cameraId = " + pendingCameraId);
        }
    }

    protected void switchCamera(int previewType) {
        Logger.debug(logTag, "[switchCamera] + BEGIN, start to switch camera. id = " + pendingCameraId);
        if (!paused) {
            Camera.CameraInfo[] cameraInfos = CameraHolder.getInstance().getCameraInfos();
            // Proceeds when camera info is unknown (null) or more than one camera exists. With a
            // single camera nothing happens and pendingCameraId keeps its value.
            if (cameraInfos == null || cameraInfos.length > 1) {
                // The pending id is taken before closing, so a failed reopen still leaves no
                // switch pending.
                cameraId = pendingCameraId;
                pendingCameraId = -1;
                closeCamera();
                cameraDevice = CameraHolder.getInstance().openCamera(this, handler, cameraId, openCallback);
                if (cameraDevice == null) {
                    Logger.error(logTag, "Failed to open camera:" + cameraId + ", aborting.");
                    return;
                }
                cameraParameters = cameraDevice.getParameters();
                // frontCamera is updated only when the info array has an entry for the new id.
                if (cameraInfos != null && cameraInfos.length > cameraId) {
                    frontCamera = cameraInfos[cameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                }
                // parametersReady stays true from the first open, so startPreview reapplies all
                // parameter groups to the new device.
                zoom = 0;
                setupPreview(previewType);
                Logger.debug(logTag, "[switchCamera] + END");
            }
        }
    }

    /**
     * Records the state only, since the switch has no per-state action.
     */
    private void setCameraState(int state) {
        Logger.debug(logTag, "[setCameraState] state = " + state);
        cameraState = state;
        switch (state) {
            default:
                break;
        }
    }

    protected void setupPreview(int previewType) {
        Logger.debug(logTag, "[setupPreview] + BEGIN");
        Logger.verbose(logTag, "[setupPreview] invoke -> startPreview()");
        startPreview(previewType);
        Logger.debug(logTag, "[setupPreview] + END");
    }

    protected void startPreview(int previewType) {
        Logger.debug(logTag, "[startPreview] + BEGIN");
        // Nothing starts while paused, before any device is open, or before prepareCamera has
        // marked the parameters ready.
        if (paused || cameraDevice == null) {
            Logger.error(logTag, "[startPreview] mPaused || mCameraDevice == null");
            return;
        }
        if (!parametersReady) {
            Logger.error(logTag, "[startPreview] parameters for preview is not ready.");
            return;
        }
        if (cameraDevice != null) {
            // The error callback is installed again on each start because closeCamera clears it.
            cameraDevice.setErrorCallback(previewCallback);
        }
        // Before Jelly Bean, any state other than stopped, including STATE_IDLE from an earlier
        // start, stops the running preview before it is reconfigured.
        if (!DeviceFeatures.isJellyBeanOrLater() && cameraState != STATE_PREVIEW_STOPPED) {
            stopPreview();
        }
        setDisplayOrientation();
        // The full parameter pass includes updateCameraParametersPreference, which also resizes
        // the preview layout.
        setCameraParameters(-1);

        if (previewType == 1) {// 音乐秀模式下重新匹配预览尺寸
            Camera.Size size = CameraHelper.getMusicShowOptimalPreviewSize(this, cameraParameters
                    .getSupportedPreviewSizes());
            Logger.debug(logTag, "customMusicshowResolution is " + CameraConfig.getInstance().customMusicShowResolution);
            // The configured resolution overrides the helper's choice, but only when the helper
            // returned a size.
            if (CameraConfig.getInstance().customMusicShowResolution && size != null) {
                size.width = CameraConfig.getInstance().musicShowResolutionWidth;
                size.height = CameraConfig.getInstance().musicShowResolutionHeight;
            }
            if (size != null) {
                int w, h;
                // The larger side goes to width. For example, a 720x1280 size becomes
                // setPreviewSize(1280, 720).
                w = Math.max(size.width, size.height);
                h = Math.min(size.width, size.height);
                if (!size.equals(this.cameraParameters.getPreviewSize())) {
                    cameraParameters.setPreviewSize(w, h);
                    cameraDevice.setParameters(cameraParameters);
                    // Read back so the logged and stored size is the one the device accepted.
                    cameraParameters = cameraDevice.getParameters();
                    Camera.Size result = cameraParameters.getPreviewSize();
                    Logger.debug(logTag, "musicshow resolution is " + result.width + " x " + result.height);
                }
            }
        }
        SurfaceTexture surface = videoPreview.getInputSurfaceTexture();
        // Without an input texture the preview is not started and cameraState keeps its previous
        // value.
        if (surface == null) {
            Logger.error(logTag, "[startPreview] surfaceTexture is not ready.");
            return;
        }
        Logger.verbose(logTag, "[startPreview] invoke setPreviewTexture");
        cameraDevice.setPreviewTexture(surface);
        cameraDevice.startPreview();
        setCameraState(STATE_IDLE);
        Logger.debug(logTag, "[startPreview] + END");
    }

    protected void stopPreview() {
        Logger.debug(logTag, "[stopPreview] + BEGIN");
        // The device is touched only if one is open and the preview is not already stopped. The
        // state becomes stopped either way.
        if (cameraDevice != null && cameraState != STATE_PREVIEW_STOPPED) {
            Logger.verbose(logTag, "do setPreviewDataCallback(null)");
            cameraDevice.setPreviewCallback(null, null);
            Logger.verbose(logTag, "do stopPreview");
            cameraDevice.stopPreview();
        }
        setCameraState(STATE_PREVIEW_STOPPED);
        Logger.debug(logTag, "[stopPreview] + END");
    }

    // updateSet 为按位组合的参数组，-1 表示全部更新
    private void setCameraParameters(int updateSet) {
        Logger.debug(logTag, "[setCameraParameters] + BEGIN, updateSet = " + updateSet);
        Logger.trace("[setCameraParameters]", "BEGIN, updateSet = " + updateSet);
        // Bit 1 is initialize, 2 zoom, 4 preference, 8 focus and 0x10 fps. For example, 6 runs
        // only zoom and preference.
        if ((updateSet & 1) != 0) {
            updateCameraParametersInitialize();
        }
        if ((updateSet & 2) != 0) {
            updateCameraParametersZoom();
        }
        if ((updateSet & 4) != 0) {
            updateCameraParametersPreference();
        }
        if ((updateSet & 8) != 0) {
            updateCameraParametersFocus();
        }
        if ((updateSet & 0x10) != 0) {
            updateCameraParametersFps();
        }
        // One commit for all groups. The preference group may already have pushed and re-read the
        // parameters midway, carrying the edits from bits 1 and 2 with it, so focus edits the
        // re-read copy.
        cameraDevice.setParameters(cameraParameters);
        Logger.trace("[setCameraParameters]", "END, 更新相机参数花费时间 = ");
        Logger.debug(logTag, "[setCameraParameters] + END");
    }

    private void updateCameraParametersInitialize() {
        Logger.verbose(logTag, "[updateCameraParametersInitialize] + BEGIN");
        // Only the first two entries of the range are used.
        int[] fpsRange = CameraHelper.getBestPreviewFpsRange(cameraParameters);
        if (null != fpsRange && fpsRange.length > 0) {
            // Set camera fpsRange.
            cameraParameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        // Always sends "false" as the recording hint.
        cameraParameters.set("recording-hint", "false");
        Logger.verbose(logTag, "[updateCameraParametersInitialize] + END");
    }

    private void updateCameraParametersZoom() {
        Logger.verbose(logTag, "[updateCameraParametersZoom] + BEGIN");
        if (cameraParameters.isZoomSupported()) {
            cameraParameters.setZoom(zoom);
        }
        Logger.verbose(logTag, "[updateCameraParametersZoom] + END");
    }

    private void updateCameraParametersFocus() {
        Logger.verbose(logTag, "[updateCameraParametersFocus] + BEGIN");
        // Continuous-picture focus is set only when supported. Otherwise the device's current
        // focus mode stays.
        if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        Logger.verbose(logTag, "[updateCameraParametersFocus] + END");
    }

    /**
     * Makes no parameter change. Bit 0x10 only logs.
     */
    private void updateCameraParametersFps() {
        Logger.verbose(logTag, "[updateCameraParametersFps] + BEGIN");
        Logger.verbose(logTag, "[updateCameraParametersFps] + END");
    }

    private void updateCameraParametersPreference() {
        Logger.verbose(logTag, "[updateCameraParametersPreference] + BEGIN");
        // Set the optimal preview size.
        Logger.verbose(logTag, "===== Match Preview Size (BEGIN) ===== ");
        Camera.Size optimalPreviewSize = CameraHelper.getOptimalPreviewSize(this, cameraParameters
                .getSupportedPreviewSizes());
        if (optimalPreviewSize != null) {
            int w, h;
            // Same landscape ordering as the music-show path: the long side becomes the preview
            // width.
            w = Math.max(optimalPreviewSize.width, optimalPreviewSize.height);
            h = Math.min(optimalPreviewSize.width, optimalPreviewSize.height);
            Logger.info(logTag, "optimalPreviewSize width = " + w + ", height = " + h);
            Camera.Size origin = cameraParameters.getPreviewSize();
            Logger.info(logTag, "originPreviewSize width = " + origin.width + ", height = " + origin.height);
            if (!optimalPreviewSize.equals(origin)) {
                Logger.verbose(logTag, "original != optimalSize, setPreviewSize");
                cameraParameters.setPreviewSize(w, h);
                Logger.verbose(logTag, "before set parameters, mParameters = " + cameraParameters);
                cameraDevice.setParameters(cameraParameters);

                // Read back so later groups and startPreview work on the device-accepted values.
                cameraParameters = cameraDevice.getParameters();
                Logger.verbose(logTag, "after set parameters, mParameters = " + cameraParameters);
            }
            // Set the preview layout top margin.
            if (w != 0 && h != 0) {
                // The ratio is only logged.
                float previewSizeRatio = (float) w / h;
                Logger.info(logTag, "previewSizeRatio = " + previewSizeRatio);
                // Passes (short, long) so the layout is sized in portrait. For example, a 1280x720
                // preview calls updatePreviewLayoutSize(720, 1280).
                updatePreviewLayoutSize(h, w);
            }
        }
        Logger.verbose(logTag, "===== Match Preview Size (END) ===== ");

        // In "auto" mode the flash is turned off when OFF is supported. Otherwise
        // CameraCapabilities picks a mode for the open camera.
        if ("auto".equals(flashMode)) {
            if (CameraHelper.containsString(Camera.Parameters.FLASH_MODE_OFF, CameraCapabilities.getSupportedFlashModes(
                    Boolean.valueOf(CameraHolder.getInstance().isFrontCameraOpened()), cameraParameters))) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                CameraCapabilities.selectFlashMode(CameraHolder.getInstance().isFrontCameraOpened(), cameraParameters);
            }
        }
        Logger.verbose(logTag, "[updateCameraParametersPreference] + END");
    }

    /**
     * The device's camera settings were checked again: a camera now marked unsupported closes the
     * screen, as onCreate would.
     */
    void onAdapterCheckFinished() {
        // The isFinishing check stops the toast and finish from repeating once the screen is
        // already closing.
        if (CameraConfig.getInstance().cameraNotSupported && !isFinishing()) {
            Toast.makeText(this, "非常抱歉，您的手机暂时不支持该功能", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /** Message 7 of the camera handler: the periodic display rotation check. */
    void checkDisplayOrientation() {
        checkDisplayRotation();
    }

    private void checkDisplayRotation() {
        int currentDisplayRotation = CameraHelper.getDisplayRotation(this);
        // The display orientation is reapplied only when the rotation really changed.
        if (currentDisplayRotation != displayRotation) {
            Logger.verbose(logTag, "invoke setDisplayOrientation()");
            setDisplayOrientation();
        }
        // Keep watching the screen rotation.
        if (SystemClock.uptimeMillis() - lastOpenTime < 5000) {
            Logger.verbose(logTag, "invoke send MSG_CHECK_DISPLAY_ROTATION delay 1000");
            handler.sendEmptyMessageDelayed(7, 1000);
        }
    }

    protected void setDisplayOrientation() {
        // CameraHelper derives the orientation from the stored rotation and the current cameraId.
        // With no device open, only the fields are updated.
        displayRotation = CameraHelper.getDisplayRotation(this);
        displayOrientation = CameraHelper.getCameraDisplayOrientation(displayRotation, cameraId);
        cameraDisplayOrientation = displayOrientation;
        Logger.verbose(logTag, "[setDisplayOrientation] mOrientation = " + orientation);
        Logger.verbose(logTag, "[setDisplayOrientation] mDisplayRotation = " + displayRotation);
        Logger.verbose(logTag, "[setDisplayOrientation] mDisplayOrientation = " + displayOrientation);
        Logger.verbose(logTag, "[setDisplayOrientation] mCameraDisplayOrientation = " + cameraDisplayOrientation);

        if (cameraDevice != null) {
            cameraDevice.setDisplayOrientation(cameraDisplayOrientation);
        }
    }

    /**
     * Hook that does nothing beyond the null check and logging.
     */
    private void onCameraOpened() {
        Logger.verbose(logTag, "[onCameraOpened] + BEGIN");
        if (cameraDevice == null) {
            Logger.error(logTag, "[onCameraOpened] mCameraDevice is null, do return");
            return;
        }
        Logger.verbose(logTag, "[onCameraOpened] + END");
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every user interaction restarts the five-minute keep-screen-on window.
        if (!isFinishing()) {
            keepScreenOn();
        }
    }

    /**
     * A subclass returning true gets a square preview (height equal to screen width) in
     * updatePreviewLayoutSize.
     */
    protected boolean isFullScreenPreview() {
        return false;
    }

    public void updatePreviewLayoutSize(int previewRectWidth, int previewRectHeight) {
        Logger.debug(logTag, "[updatePreviewLayoutSize] + BEGIN, width = " + (previewRectWidth)
                + ", height = " + previewRectHeight);
        // Non-positive sizes are rejected before any layout change.
        if (previewRectWidth <= 0 || previewRectHeight <= 0) {
            Logger.error(logTag, "Invalid width || height");
            return;
        }
        Logger.verbose(logTag, "[updatePreviewLayoutSize] screen width = " + screenWidth + ", height = "
                + screenHeight);
        // A preview no wider than the screen is stretched to screen width. For example, on a
        // 1080x1920 screen a 720x1280 call becomes 1080x1920, or 1080x1080 when full-screen
        // preview is on. Wider previews keep their size.
        if ((previewRectWidth) <= screenWidth) {
            float ratio = (float) screenWidth / (previewRectWidth);
            previewRectWidth = screenWidth;
            if (isFullScreenPreview()) {
                previewRectHeight = previewRectWidth;
            } else {
                previewRectHeight = screenHeight;
            }
            Logger.verbose(logTag, "[updatePreviewLayoutSize] scale width = " + previewRectWidth + ", height = "
                    + previewRectHeight);
        }
        // The top bar height stays 0 when there is no top bar. Before layout, getHeight reports 0.
        int topBarHeight = 0;
        if (topBarRoot != null) {
            topBarHeight = topBarRoot.getHeight();
            Logger.verbose(logTag, "[updatePreviewLayoutSize] getHeight topBarHeight = " + topBarHeight);
        }
        previewWidth = previewRectWidth;
        previewHeight = previewRectHeight;
        Logger.verbose(logTag, "[updatePreviewLayoutSize] mPreviewWidth = " + previewWidth + ", mPreviewHeight = "
                + previewHeight);
        if (bottomBarRoot != null) {
            // The bottom bar takes what is left of the screen. For example, 1920 - 1080 - 150
            // gives 690.
            int bottomHeight = screenHeight - previewHeight - topBarHeight;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomBarRoot.getLayoutParams();
            params.height = (bottomHeight);
            Logger.verbose(logTag, "[updatePreviewLayoutSize] mCameraBottomBar Height = " + bottomHeight);
            bottomBarRoot.setLayoutParams(params);
        }
        if (previewFrameLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)previewFrameLayout.getLayoutParams();
            params.height = previewHeight;
            params.width = previewWidth;
            // The preview frame sits directly below the top bar.
            params.topMargin = topBarHeight;
            Logger.verbose(logTag, "[updatePreviewLayoutSize] mPreviewFrameLayout height = " + previewHeight + ", width = "
                    + previewWidth + ", topMargin = " + topBarHeight);
            previewFrameLayout.setLayoutParams(params);
        }

        // Subclasses receive the final size as a rect starting at the origin.
        RectF viewRect = new RectF(0, 0, previewRectWidth, previewRectHeight);
        onPreviewRectChanged(CameraHelper.toRect(viewRect));
        Logger.debug(logTag, "[updatePreviewLayoutSize] + END");
    }

    public void onPreviewRectChanged(Rect previewRect) {
        Logger.verbose(logTag, "[onPreviewRectChanged] previewRect = " + previewRect);
    }

    public void onPreviewSizeChanged(int previewWidth, int previewHeight) {
        Logger.verbose(logTag, "[onPreviewSizeChanged] width = " + previewWidth + ", height = " + previewHeight);
    }

    private void keepScreenOn() {
        // Cancel any pending timeout first, so only one message 8 is ever queued and the window
        // restarts from now.
        if (handler.hasMessages(8)) {
            handler.removeMessages(8);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.sendEmptyMessageDelayed(8, timeoutMillis);
    }

    /**
     * Cancels the timeout and drops the flag immediately.
     */
    private void clearKeepScreenOn() {
        if (handler.hasMessages(8)) {
            handler.removeMessages(8);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onCaptureCancelled() {
        Logger.verbose(logTag, "[onCaptureCancelled] + BEGIN");
        // Result code 1 is set before finishing.
        setResult(1);
        finish();
        Logger.verbose(logTag, "[onCaptureCancelled] + END");
    }

    @Override
    public void onAttachedToWindow() {
        Logger.debug(logTag, "[onAttachedToWindow] + BEGIN");
        super.onAttachedToWindow();
        Logger.error(logTag, "[onAttachedToWindow] from init to now, time cost = "
                + (System.currentTimeMillis() - initTime));
        Logger.debug(logTag, "[onAttachedToWindow] + END");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.debug(logTag, "[onWindowFocusChanged] + BEGIN");
        super.onWindowFocusChanged(hasFocus);
        Logger.verbose(logTag, "[onWindowFocusChanged] from init to now, time cost = "
                + (System.currentTimeMillis() - initTime));
        Logger.debug(logTag, "[onWindowFocusChanged] + END");
    }

    @Override
    protected void onPause() {
        Logger.debug(logTag, "[onPause] + BEGIN");
        super.onPause();
        // Setting paused first makes any later startPreview or switch call bail out. Listening
        // stops before the preview and device are torn down.
        paused = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cameraReceiver);
        stopPreview();
        // Clearing the handler ends both the rotation polling and the screen timeout before the
        // device is released.
        handler.removeCallbacksAndMessages(null);
        closeCamera();
        clearKeepScreenOn();
        // A switch chosen before pausing is dropped, so the next open uses cameraId as is.
        pendingCameraId = -1;
        videoPreview.reset();
        Logger.debug(logTag, "[onPause] + END");
    }


}
