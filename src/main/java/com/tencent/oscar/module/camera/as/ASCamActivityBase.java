/*
 * Runs a camera activity on the legacy android.hardware.Camera API. It opens a device through
 * CameraManager, pushes one shared Camera.Parameters object to it, and streams preview frames into
 * the ASCameraView surface texture. Preview starts in onResume only after openCamera succeeds, and
 * onPause tears everything down in a fixed order. Camera switching takes two steps:
 * selectNextCamera records pendingCameraId, and switchCamera later consumes it. Messages 7 and 8
 * posted on the shared CameraHandler drive the display-rotation polling and the screen-off timer.
 * Subclasses add their own UI through the create*View hooks, and can react to layout changes
 * through onPreviewRectChanged.
 */
package com.tencent.oscar.module.camera.as;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.ApplicationCallbacks;
import com.tencent.oscar.config.AppConfig;
import com.tencent.oscar.base.utils.DensityUtils;
import com.tencent.oscar.base.utils.FilterDebugUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.core.CameraConfig;
import com.tencent.oscar.module.camera.core.CameraDevice;
import com.tencent.oscar.module.camera.core.CameraInfoUtils;
import com.tencent.oscar.module.camera.core.CameraManager;
import com.tencent.oscar.module.camera.core.CameraUtils;
import com.tencent.oscar.module.camera.core.PreviewDataCallback;
import com.tencent.oscar.module.camera.core.PreviewFrameCallback;
import com.tencent.oscar.module.camera.view.CameraSettingsView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The abstract base for the camera screens. The int cameraState field holds one of the STATE_
 * constants; it starts at STATE_UNKNOWN and, in this class, only setCameraState writes it.
 */
public abstract class ASCamActivityBase extends BaseActivity implements ApplicationCallbacks {
    public static final int STATE_PREVIEW_STOPPED = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_SWITCHING_CAMERA = 4;

    public static final int STATE_FOCUSING = 2;

    public static final int STATE_SNAPSHOT_IN_PROGRESS = 3;

    public static final int STATE_OPEN_FAILED = 5;

    public static final int STATE_UNKNOWN = -1;

    /**
     * Set by openCamera or switchCamera and cleared to null by closeCamera. Most calls to the
     * device check it for null first, but applyCameraParameters does not.
     */
    private CameraDevice cameraDevice;
    private Subscription timerSubscription;
    private int cameraDisplayOrientation;

    protected int cameraId;
    final String logTag = ASCamActivityBase.class.getSimpleName();
    private boolean isFrontCamera;
    private long lastResumeTime;
    private int displayRotation;
    private int displayOrientation;

    protected boolean paused;

    // Handler
    protected CameraHandler handler = new CameraHandler(this);

    // 打开相机错误
    protected boolean cameraOpenFailed;

    // Callbacks
    final CameraPreviewCallback previewCallback = new CameraPreviewCallback(this);
    final CameraErrorCallback errorCallback = new CameraErrorCallback(this);
    private final FocusCallback focusCallback = new FocusCallback(this);

    /**
     * Holds -1 when no switch is pending; otherwise it is the facing id chosen by
     * selectNextCamera. switchCamera and onPause set it back to -1.
     */
    protected int pendingCameraId = -1;
    protected boolean cameraDisabled;


    protected RelativeLayout cameraAppRoot;
    protected FrameLayout previewFrame;
    protected ASCameraView cameraView;

    protected FrameLayout topBarRoot;
    protected FrameLayout bottomBarRoot;
    protected FrameLayout overlayRoot;

    /**
     * The single parameters object that applyCameraParameters mutates and then pushes to the
     * device. It is replaced whenever the camera is reopened or the device re-reads its
     * parameters.
     */
    protected Camera.Parameters cameraParameters;
    protected int zoom;
    //当前状态
    int cameraState = STATE_UNKNOWN;
    private int orientation = -1;
    /**
     * This is 300000 ms. scheduleScreenOff uses it as the delay before posting message 8, and
     * every user interaction restarts that delay.
     */
    private long screenOffDelay = 5 * 60 * 1000; // 默认5分钟没有点击屏幕，屏幕自动息屏

    // screen width & height
    protected int screenWidth;
    protected int screenHeight;
    protected int previewWidth = 0; //相机画面宽度
    protected int previewHeight = 0;//相机画面高度
    //标示::相机view的分辨率与相机不一致
    protected int previewSizeChangedFlag = -1;

    /**
     * These defaults multiply to 230400 pixels. refreshPreviewParameters compares the current
     * preview area against that product.
     */
    protected int defaultWidth = 480; //默认宽
    protected int defaultHeight = 480; //默认高
    /**
     * 标示分辨率设置是否完成
     */
    protected boolean parametersReady;
    protected LayoutInflater layoutInflater;
    protected IntentFilter intentFilter;
    private final BroadcastReceiver cameraStateReceiver = new CameraStateReceiver(this);

    private CameraSettingsView settingsView;

    public static final int DROP_FRAME_COUNT_ON_ASPECT_CHANGED = 1;

    /**
     * Devices flagged as unsupported get a toast and a finish before any view or camera setup
     * runs. Otherwise the default camera is the front one when the device has at least two
     * cameras, and the back one when it has fewer. The broadcast filter is only built here;
     * onResume registers it and onPause unregisters it. The application callbacks registered here
     * are removed again in onDestroy.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (CameraConfig.getInstance().getDeviceConfig().featureUnsupported) {
            Toast.makeText(this, "非常抱歉，您的手机暂时不支持该功能", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        CameraUtils.init(getApplicationContext());
        layoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_as_camera);
        initViews();
        if (CameraInfoUtils.getNumberOfCameras() < 2) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction("action_camera_run_exception");
        intentFilter.addAction("action_camera_open_failed");
        LifePlayApplication.get().registerApplicationCallbacks(this);
    }

    /**
     * The root containers must be looked up before the create*View hooks run, because each
     * non-null view a hook returns is added to its container. Screen metrics are cached here for
     * the later layout sizing in updatePreviewLayoutSize.
     */
    protected void initViews() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        cameraAppRoot = (RelativeLayout) findViewById(R.id.camera_app_root);
        previewFrame = (FrameLayout) findViewById(R.id.preview_frame);
        cameraView = (ASCameraView) findViewById(R.id.as_camera_view);
        topBarRoot = (FrameLayout) findViewById(R.id.top_bar_root);
        bottomBarRoot = (FrameLayout) findViewById(R.id.bottom_bar_root);
        overlayRoot = (FrameLayout) findViewById(R.id.overlay_root);
        initDebugInfo();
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
     * Hook for subclasses. Returning null, as all three hooks do by default, leaves the matching
     * container empty.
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

    /**
     * Only inflated when debugging is enabled. It wires a toggle for the info text, plus a button
     * that adds or removes the live parameter editor.
     */
    private void initDebugInfo() {
        if (DebugFlags.isDebugEnabled(this)) {
            RelativeLayout debugLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.camera_info_stub)).inflate();
            Button btnToggle = (Button) debugLayout.findViewById(R.id.btn_camera_debug_info);
            TextView debugInfo = (TextView) debugLayout.findViewById(R.id.camera_debug_info);
            Button btnSettings = (Button) debugLayout.findViewById(R.id.btn_camera_settings);
            // The info text is rebuilt every 500 ms on the main thread, and ticks are dropped
            // under backpressure. The subscription is kept so that onDestroy can unsubscribe it.
            timerSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS, AndroidSchedulers
                    .mainThread())
                    .onBackpressureDrop()
                    .subscribe(aLong -> updateDebugInfo(debugInfo, aLong));
            btnToggle.setOnClickListener(v -> toggleVisibility(debugInfo, v));
            com.jakewharton.rxbinding.view.RxView.clicks(btnSettings).subscribe(aVoid -> toggleSettingsView(debugLayout, aVoid));
        }
    }

    private void updateDebugInfo(TextView debugInfo, Long aLong) {
        debugInfo.setText(buildDebugInfo());
    }

    private static void toggleVisibility(TextView debugInfo, View v) {
        if (debugInfo.getVisibility() == View.GONE) {
            debugInfo.setVisibility(View.VISIBLE);
        } else {
            debugInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Works as a toggle. A second click removes the editor and nulls the field, so
     * applyCameraParameters stops feeding it parameters. Whenever the editor changes a setting,
     * refreshPreviewParameters re-applies the shared object.
     */
    private void toggleSettingsView(RelativeLayout debugLayout, Void aVoid) {
        if (settingsView != null) {
            debugLayout.removeView(settingsView);
            settingsView = null;
        } else {
            settingsView = new CameraSettingsView(this);
            settingsView.setCameraParameters(cameraParameters);
            settingsView.setSettingChangedListener(this::refreshPreviewParameters);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 200f));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            debugLayout.addView(settingsView, params);
        }
    }

    /**
     * 应用当前相机参数，预览分辨率与默认值不一致时设置标志
     */

    private void refreshPreviewParameters() {
        // Only pushes the parameters when a device is open. The flag is raised when the preview
        // area differs from 480×480; for example, 640×480 gives 307200, which is not 230400, so
        // the flag becomes 1. Nothing in this class resets it.
        if (cameraDevice != null) {
            cameraDevice.setParameters(cameraParameters);
            if (null != cameraParameters) {
                if (cameraParameters.getPreviewSize().width * cameraParameters.getPreviewSize
                        ().height !=
                        defaultWidth * defaultHeight) {
                    previewSizeChangedFlag = 1;
                }
            }
        }
    }

    /**
     * The preview-size lines appear only once parameters exist. The FPS line appears only when the
     * view exposes an FPS manager.
     */
    private String buildDebugInfo() {
        StringBuilder sb = new StringBuilder();
        if (cameraParameters != null) {
            Camera.Size previewSize = cameraParameters.getPreviewSize();
            sb.append("preview width = " + previewSize.width);
            sb.append("\n");
            sb.append("preview height = " + previewSize.height);
            sb.append("\n");
        }
        sb.append("beauty filter : " + FilterDebugUtils.getDebugValue("beauty filter"));
        sb.append("\n");
        sb.append("current filter : " + FilterDebugUtils.getDebugValue("current filter"));
        sb.append("\n");
        sb.append("view filter : " + FilterDebugUtils.getDebugValue("view filter"));
        sb.append("\n");
        if (cameraView != null && null != cameraView.getFpsMgr()) {
            sb.append(cameraView.getFpsMgr().getFpsInfo());
        }
        return sb.toString();
    }


    @Override
    protected void onStart() {
        Logger.d(logTag, "[onStart] + BEGIN");
        super.onStart();
        Logger.d(logTag, "[onStart] + END");
    }

    /**
     * The receiver is registered before the early return, so onPause can always unregister it.
     * Zoom goes back to 0 before openCamera because applyCameraParameters writes this value into
     * the parameters. The preview, the view resume and the screen-off timer start only when the
     * open succeeds.
     */
    @Override
    protected void onResume() {
        Logger.d(logTag, "[onResume] + BEGIN");
        super.onResume();
        paused = false;
        lastResumeTime = SystemClock.uptimeMillis();
        LocalBroadcastManager.getInstance(this).registerReceiver(cameraStateReceiver, intentFilter);
        if (cameraOpenFailed || cameraDisabled) {
            Logger.e(logTag, "mOpenCameraFail || mCameraDisabled, return");
            return;
        }
        zoom = 0;
        boolean openCameraResult = openCamera();
        if (openCameraResult) {
            startPreview(); //启动相机
            cameraView.onResume();
            scheduleScreenOff(); //屏幕自动息屏
            Logger.d(logTag, "[onResume] + END");
        } else {
            Logger.e(logTag, "openCamera failed, return");
        }
    }

    @Override
    public void onApplicationEnterForeground(Application application) {
    }

    /**
     * Only finishes the activity held by activityRef when it is an ActorShowActivity. Any other
     * activity stays alive in the background.
     */
    @Override
    public void onApplicationEnterBackground(Application application) {
        if (null != activityRef && null != activityRef.get()) {
            AppCompatActivity activity = activityRef.get();
            if (null != activity && activity instanceof ActorShowActivity) {
                activity.finish();
            }
        }
    }

    /**
     * This stops the debug timer. It also balances the application-callback registration made in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifePlayApplication.get().unregisterApplicationCallbacks(this);
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
        if (cameraView != null) {
            cameraView.pauseCapture();
            cameraView.resumeCapture();
        }
    }

    /**
     * Returns false and leaves cameraDevice null when the manager cannot open cameraId. On
     * success, all parameter groups are applied before parametersReady is set, and startPreview
     * refuses to run until that flag is true. The rotation check then begins the 5-second polling
     * window.
     */
    protected boolean openCamera() {
        Logger.d(logTag, "[openCamera] + BEGIN");
        Logger.perf("openCamera", "BEGIN, 开始打开相机");
        cameraDevice = CameraManager.getInstance().openCamera(this,
                handler, cameraId, errorCallback);  //打开相机
        if (cameraDevice == null) {
            Logger.e(logTag, "[openCamera] Failed to open camera:" + cameraId);
            return false;
        }
        // Set cameraParameters
        cameraParameters = cameraDevice.getParameters();
        // -1 has every bit set, so each mask test in applyCameraParameters passes and all five
        // update groups run.
        applyCameraParameters(-1);
        onCameraOpened();
        parametersReady = true;
        checkDisplayRotation();
        Logger.perf("openCamera", "END, 打开相机结束");
        Logger.d(logTag, "[openCamera] + END");
        return true;
    }

    /**
     * Listeners and callbacks are detached before the device is released. The frame callback is
     * kept on devices whose config asks for it. The state only drops to STATE_PREVIEW_STOPPED when
     * there was a device to close.
     */
    protected void closeCamera() {
        Logger.d(logTag, "[closeCamera] + BEGIN");
        if (cameraDevice != null) {
            cameraDevice.setZoomChangeListener((Camera.OnZoomChangeListener) null);
            if (AppConfig.supportsFrameCallback && !CameraConfig.getInstance().getDeviceConfig().keepPreviewFrameCallback) {
                cameraDevice.setPreviewFrameCallback((Handler) null, (PreviewFrameCallback) null);
            }
            cameraDevice.setErrorCallback((Camera.ErrorCallback) null);
            cameraDevice.setPreviewDataCallback((Handler) null, (PreviewDataCallback) null);
            CameraManager.getInstance().releaseCamera();
            cameraDevice = null;
            setCameraState(STATE_PREVIEW_STOPPED);
        }
        Logger.d(logTag, "[closeCamera] + END");
    }

    /**
     * Only records the target facing id. The actual reopen happens later, in switchCamera.
     * Requests are ignored while paused or while another switch is still pending.
     */
    protected void selectNextCamera() {
        // Don't switch cameras if activity is paused.
        if (paused || pendingCameraId != -1) {
            return;
        }
        if (CameraManager.getInstance().isUsingFrontCamera()) {
            pendingCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            pendingCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        Logger.i(logTag, "Start to switch cameraId = " + pendingCameraId);
    }

    /**
     * Closes the current device and opens the device for pendingCameraId. It then restarts the
     * preview through setupPreview, and startPreview re-applies all parameters there.
     * parametersReady is not touched here, so it keeps its value from the earlier openCamera.
     */
    protected void switchCamera() {
        Logger.d(logTag, "[switchCamera] + BEGIN, start to switch camera. id = " + pendingCameraId);
        if (paused) {
            return;
        }

        Camera.CameraInfo[] cameraInfos = CameraManager.getInstance().getCameraInfos();
        // There is only one camera, don't need to perform switching.
        if (cameraInfos != null && cameraInfos.length <= 1) {
            // Returning here leaves cameraId and pendingCameraId unchanged.
            return;
        }
        cameraId = pendingCameraId;
        pendingCameraId = -1;
        closeCamera();
        cameraDevice = CameraManager.getInstance().openCamera(this, handler, cameraId,
                errorCallback);
        if (cameraDevice == null) {
            Logger.e(logTag, "Failed to open camera:" + cameraId + ", aborting.");
            return;
        }
        // Reset cameraParameters
        cameraParameters = cameraDevice.getParameters();
        // The camera id is used as an index into the info array, and the bounds check guards that
        // lookup.
        if (cameraInfos != null && cameraInfos.length > cameraId) {
            isFrontCamera = cameraInfos[cameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        setupPreview();
        Logger.d(logTag, "[switchCamera] + END");
    }

    /**
     * Only stores and logs the state. The switch has no case bodies, so no state triggers extra
     * work.
     */
    private void setCameraState(int state) {
        Logger.d(logTag, "[setCameraState] state = " + state);
        cameraState = state;
        switch (state) {
            case STATE_PREVIEW_STOPPED:
            case STATE_IDLE:
            case STATE_FOCUSING:
            default:
                break;
        }
    }

    protected void setupPreview() {
        Logger.d(logTag, "[setupPreview] + BEGIN");
        startPreview();
        Logger.d(logTag, "[setupPreview] + END");
    }

    /**
     * The order matters. The callback is attached first, any running preview is stopped, then
     * orientation and parameters are set before the texture is bound and the preview started. If
     * the surface texture is not ready yet, the method returns after applying the parameters and
     * leaves cameraState unchanged.
     */
    protected void startPreview() {
        Logger.d(logTag, "[startPreview] + BEGIN");

        if (paused || cameraDevice == null) {
            Logger.e(logTag, "[startPreview] mPaused || mCameraDevice == null");
            return;
        }

        if (!parametersReady) {
            Logger.e(logTag, "[startPreview] parameters for preview is not ready.");
            return;
        }

        cameraDevice.setPreviewCallback(previewCallback);
        if (!AppConfig.skipStopPreview()) {

            // cameraState starts at STATE_UNKNOWN, not STATE_PREVIEW_STOPPED. So the first call
            // after startup also goes through stopPreview, unless skipStopPreview is set.
            if (cameraState != STATE_PREVIEW_STOPPED) {
                stopPreview();
            }
        }

        setDisplayOrientation2();

        // This re-reads the optimal preview size, resizes the layout and re-selects the focus mode
        // on every preview start.
        applyCameraParameters(-1);

        SurfaceTexture surfaceTexture = cameraView.getInputSurfaceTexture();
        if (surfaceTexture == null) {
            Logger.e(logTag, "[startPreview] surfaceTexture is not ready.");
            return;
        }

        Logger.v(logTag, "[startPreview] invoke setPreviewTexture");
        cameraDevice.setPreviewTexture(surfaceTexture);
        cameraDevice.startPreview();
        // An explicit autofocus is only issued when the focus mode ends up as auto.
        // updateParamsFocus overrides auto with continuous-video whenever the device supports it,
        // so this runs only on devices without continuous-video.
        if (cameraParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
            cameraDevice.autoFocus(handler, focusCallback);
        }

        setCameraState(STATE_IDLE);
        Logger.d(logTag, "[startPreview] + END");
    }

    /**
     * Touches the device only when a preview may still be running. The state is forced to
     * STATE_PREVIEW_STOPPED even when there is no device, so the next startPreview skips the stop.
     */
    protected void stopPreview() {
        Logger.d(logTag, "[stopPreview] + BEGIN");
        if (cameraDevice != null && cameraState != STATE_PREVIEW_STOPPED) {
            Logger.v(logTag, "do setPreviewDataCallback(null)");
            cameraDevice.setPreviewDataCallback((Handler) null, (PreviewDataCallback) null);
            Logger.v(logTag, "do stopPreview");
            cameraDevice.stopPreview();
        }
        setCameraState(STATE_PREVIEW_STOPPED);
        Logger.d(logTag, "[stopPreview] + END");
    }

    /**
     * Each bit of updateSet enables one group: 2 initialize, 4 zoom, 8 preview size, 0x10 focus,
     * 0x20 fps. The groups run in that fixed order. Preview size can swap cameraParameters for a
     * fresh object from the device, so the focus and fps changes land on that fresh object. The
     * final setParameters needs a non-null cameraDevice.
     */
    private void applyCameraParameters(int updateSet) {
        Logger.d(logTag, "[setCameraParameters] + BEGIN, updateSet = " + updateSet);
        Logger.perf("[setCameraParameters]", "BEGIN, updateSet = " + updateSet);
        // initialize
        if ((updateSet & 2) != 0) {
            updateParamsInitialize();
        }

        // zoom
        if ((updateSet & 4) != 0) {
            updateParamsZoom();
        }

        // preference (preview size)
        if ((updateSet & 8) != 0) {
            updateParamsPreviewSize();
        }

        // focus
        if ((updateSet & 0x10) != 0) {
            updateParamsFocus();
        }

        // fps
        if ((updateSet & 0x20) != 0) {
            updateParamsFps();
        }
        cameraDevice.setParameters(cameraParameters);
        if (settingsView != null) {
            settingsView.setCameraParameters(cameraParameters);
        }
        Logger.perf("[setCameraParameters]", "END, 更新相机参数花费时间 = ");
        Logger.d(logTag, "[setCameraParameters] + END");
    }

    /**
     * Applies the FPS range chosen by CameraUtils when one is returned. It also sets the
     * recording-hint key to "false" and NV21 as the preview format.
     */
    private void updateParamsInitialize() {
        Logger.v(logTag, "[updateCameraParametersInitialize] + BEGIN");
        // Set preview frame rate
        int[] fpsRange = CameraUtils.getPreviewFpsRange(cameraParameters);
        if (fpsRange != null && fpsRange.length > 0) {
            cameraParameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        cameraParameters.set("recording-hint", "false");
        cameraParameters.setPreviewFormat(ImageFormat.NV21);

        Logger.v(logTag, "[updateCameraParametersInitialize] + END");
    }

    private void updateParamsZoom() {
        Logger.v(logTag, "[updateCameraParametersZoom] + BEGIN");
        // Set zoom
        if (cameraParameters.isZoomSupported()) {
            cameraParameters.setZoom(zoom);
        }
        Logger.v(logTag, "[updateCameraParametersZoom] + END");
    }

    /**
     * Auto is chosen first, and continuous-video replaces it when supported. On a device listing
     * both modes, the final mode is continuous-video.
     */
    private void updateParamsFocus() {
        Logger.v(logTag, "[updateCameraParametersFocus] + BEGIN");
        if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        Logger.v(logTag, "[updateCameraParametersFocus] + END");
    }

    /**
     * Only logs; this group changes no parameters.
     */
    private void updateParamsFps() {
        Logger.v(logTag, "[updateCameraParametersFps] + BEGIN");
        Logger.v(logTag, "[updateCameraParametersFps] + END");
    }

    /**
     * Picks the optimal supported size and normalizes it so the width is the longer side; for
     * example, 720×1280 becomes 1280×720. When it differs from the current size, the new size is
     * pushed to the device right away. The layout is then sized with the axes swapped for a
     * portrait screen.
     */
    private void updateParamsPreviewSize() {
        Logger.v(logTag, "[updateCameraParametersPreference] + BEGIN");
        // Set Preview Size.
        Logger.v(logTag, "===== Match Preview Size (BEGIN) ===== ");
        Camera.Size optimalPreviewSize = CameraUtils.getOptimalPreviewSize(this,
                cameraParameters.getSupportedPreviewSizes());
        if (optimalPreviewSize != null) {
            int optimalPreviewSizeWidth = Math.max(optimalPreviewSize.width,
                    optimalPreviewSize.height);
            int optimalPreviewSizeHeight = Math.min(optimalPreviewSize.width,
                    optimalPreviewSize.height);
            Logger.i(logTag, "optimalPreviewSize width = " + optimalPreviewSizeWidth
                    + ", height = " + optimalPreviewSizeHeight);
            Camera.Size originPreviewSize = cameraParameters.getPreviewSize();
            Logger.i(logTag, "originPreviewSize width = " + originPreviewSize.width + ", height = "
                    + originPreviewSize.height);
            // Camera.Size equality compares width and height. The comparison uses the size as
            // returned, before normalization.
            if (!optimalPreviewSize.equals(originPreviewSize)) {
                Logger.v(logTag, "original != optimalSize, setPreviewSize");
                cameraParameters.setPreviewSize(optimalPreviewSizeWidth,
                        optimalPreviewSizeHeight);
                Logger.v(logTag, "before set parameters, mParameters = " + cameraParameters);
                if (cameraDevice != null) {
                    cameraDevice.setParameters(cameraParameters);
                    // The parameters are re-read so that cameraParameters reflects what the device
                    // actually accepted.
                    cameraParameters = cameraDevice.getParameters();
                    Logger.v(logTag, "after set parameters, mParameters = " + cameraParameters);
                }
            }
            if (optimalPreviewSizeWidth != 0 && optimalPreviewSizeHeight != 0) {
                float previewSizeRatio = (float) optimalPreviewSizeWidth
                        / (float) optimalPreviewSizeHeight;
                Logger.i(logTag, "previewSizeRatio = " + previewSizeRatio);
                // The height is passed as the layout width and the width as the layout height. So
                // 1280×720 arrives as width 720, height 1280.
                updatePreviewLayoutSize(optimalPreviewSizeHeight, optimalPreviewSizeWidth);
            }
        }
        Logger.v(logTag, "===== Match Preview Size (END) ===== ");
        Logger.v(logTag, "[updateCameraParametersPreference] + END");
    }


    /**
     * Reapplies the orientation when the display rotation has changed since the last
     * setDisplayOrientation2. While less than 5000 ms have passed since onResume, it posts message
     * 7 again with a 1000 ms delay. onPause clears all handler messages, which ends the polling.
     */
    private void checkDisplayRotation() {
        if (CameraUtils.getDisplayRotation(this) != displayRotation) {
            Logger.v(logTag, "invoke setDisplayOrientation()");
            setDisplayOrientation2();
        }

        // Keep checking the display rotation for 5 seconds after resume.
        if (SystemClock.uptimeMillis() - lastResumeTime < 5000) {
            Logger.v(logTag, "invoke send MSG_CHECK_DISPLAY_ROTATION delay 1000");
            // 7: check display rotation message
            handler.sendEmptyMessageDelayed(7, 1000);
        }
    }

    /**
     * Records displayRotation, which checkDisplayRotation compares against. The orientation is
     * derived from the rotation and cameraId. It is only applied to the device when one is open.
     */
    protected void setDisplayOrientation2() {
        displayRotation = CameraUtils.getDisplayRotation(this);
        displayOrientation = CameraUtils.getDisplayOrientation(displayRotation,
                cameraId);
        cameraDisplayOrientation = displayOrientation;
        Logger.v(logTag, "[setDisplayOrientation] mOrientation = " + orientation);
        Logger.v(logTag, "[setDisplayOrientation] mDisplayRotation = " + displayRotation);
        Logger.v(logTag, "[setDisplayOrientation] mDisplayOrientation = " + displayOrientation);
        Logger.v(logTag, "[setDisplayOrientation] mCameraDisplayOrientation = "
                + cameraDisplayOrientation);

        if (cameraDevice != null) {
            cameraDevice.setDisplayOrientation(cameraDisplayOrientation);
        }
    }

    /**
     * Only checks for a device and logs; it has no other effect.
     */
    private void onCameraOpened() {
        Logger.v(logTag, "[onCameraOpened] + BEGIN");
        if (cameraDevice == null) {
            Logger.e(logTag, "[onCameraOpened] mCameraDevice is null, do return");
            return;
        }
        Logger.v(logTag, "[onCameraOpened] + END");
    }

    /**
     * Each touch restarts the screen-off countdown, unless the activity is already finishing.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (!isFinishing()) {
            scheduleScreenOff();
        }
    }

    /**
     * Non-positive sizes are rejected. A width no larger than the screen is replaced by
     * screenWidth for both sides. The bottom bar takes the height left over after the preview and
     * top bar. Example: screenWidth 1080, screenHeight 1920, top bar 150, input width 720 gives a
     * 1080×1080 preview and a 690 px bottom bar. A width larger than the screen keeps both input
     * values unchanged.
     */
    public void updatePreviewLayoutSize(int width, int height) {
        Logger.d(logTag, "[updatePreviewLayoutSize] + BEGIN, width = " + width + ", height = " + height);
        if (width <= 0 || height <= 0) {
            Logger.e(logTag, "Invalid width || height");
            return;
        }
        Logger.v(logTag, "[updatePreviewLayoutSize] screen width = " + screenWidth + ", height = " + screenHeight);
        if (width <= screenWidth) {
            float radio = (float) screenWidth / (float) width;
            //缩放后的宽高
            width = screenWidth;
            height = screenWidth;
            Logger.v(logTag, "[updatePreviewLayoutSize] scale width = " + width + ", height = " + height);
        }
        // Calculate top bar height;

        int topBarHeight = 0;
        if (topBarRoot != null) {
            topBarHeight = topBarRoot.getHeight();
            Logger.v(logTag, "[updatePreviewLayoutSize] getHeight topBarHeight = " + topBarHeight);
        }

        previewWidth = width;
        previewHeight = height;
        Logger.v(logTag, "[updatePreviewLayoutSize] mPreviewWidth = " + previewWidth + ", mPreviewHeight = " + previewHeight);
        if (bottomBarRoot != null) {
            // This can become negative when the preview plus the top bar are taller than the
            // screen.
            int bottomBarHeight = screenHeight - previewHeight - topBarHeight;
            RelativeLayout.LayoutParams cameraEffectBarLayoutParams = (RelativeLayout.LayoutParams) bottomBarRoot
                    .getLayoutParams();
            cameraEffectBarLayoutParams.height = bottomBarHeight;
            Logger.v(logTag, "[updatePreviewLayoutSize] mCameraBottomBar Height = "
                    + bottomBarHeight);
            bottomBarRoot.setLayoutParams(cameraEffectBarLayoutParams);
        }
        if (previewFrame != null) {
            RelativeLayout.LayoutParams previewFrameLayoutParams = (RelativeLayout.LayoutParams) previewFrame
                    .getLayoutParams();
            previewFrameLayoutParams.height = previewHeight;
            previewFrameLayoutParams.width = previewWidth;

            // The preview frame sits directly below the top bar. topBarRoot.getHeight() is 0
            // before the first layout pass.
            previewFrameLayoutParams.topMargin = topBarHeight;
            Logger.v(logTag, "[updatePreviewLayoutSize] mPreviewFrameLayout height = "
                    + previewHeight + ", width = " + previewWidth + ", topMargin = "
                    + topBarHeight);
            previewFrame.setLayoutParams(previewFrameLayoutParams);
        }

        // Set a proper preview size used to judge key points
        Rect area = CameraUtils.toRect(new RectF(0, 0, width, height));
        // Passes the final preview bounds to the subclass hook; the default implementation only
        // logs them.
        onPreviewRectChanged(area);
        Logger.d(logTag, "[updatePreviewLayoutSize] + END");
    }

    public void onPreviewRectChanged(Rect previewRect) {
        Logger.v(logTag, "[onPreviewRectChanged] previewRect = " + previewRect);
    }

    public void onPreviewSizeChanged(int width, int height) {
        Logger.v(logTag, "[onPreviewSizeChanged] width = " + width + ", height = " + height);
    }

    /**
     * Any pending message 8 is removed first, so only one countdown is ever queued. The window is
     * kept on until that message fires or cancelScreenOff clears the flag.
     */
    private void scheduleScreenOff() {
        // 8: screen-off message
        if (handler.hasMessages(8)) {
            handler.removeMessages(8);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.sendEmptyMessageDelayed(8, screenOffDelay);
    }

    private void cancelScreenOff() {
        if (handler.hasMessages(8)) {
            handler.removeMessages(8);
        }
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sets result code 1 and closes the screen.
     */
    public void onCaptureCancelled() {
        Logger.v(logTag, "[onCaptureCancelled] + BEGIN");
        setResult(1);
        finish();
        Logger.v(logTag, "[onCaptureCancelled] + END");
    }

    @Override
    public void onAttachedToWindow() {
        Logger.d(logTag, "[onAttachedToWindow] + BEGIN");
        super.onAttachedToWindow();
        Logger.d(logTag, "[onAttachedToWindow] + END");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d(logTag, "[onWindowFocusChanged] + BEGIN");
        super.onWindowFocusChanged(hasFocus);
        Logger.d(logTag, "[onWindowFocusChanged] + END");
    }

    /**
     * The order matters. Autofocus is cancelled while the preview is still running, then the
     * preview stops, then all handler messages are removed. Removing the messages ends both the
     * rotation polling and the screen-off timer before the camera is released. pendingCameraId
     * goes back to -1 so that selectNextCamera accepts requests again after resume.
     */
    @Override
    protected void onPause() {
        Logger.d(logTag, "[onPause] + BEGIN");
        super.onPause();
        paused = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cameraStateReceiver);
        if (cameraDevice != null && cameraState != STATE_PREVIEW_STOPPED) {
            cameraDevice.cancelAutoFocus();
        }
        stopPreview(); //停止预览
        handler.removeCallbacksAndMessages(null); //移除所有延迟消息
        closeCamera(); //关闭相机
        cancelScreenOff(); //取消息屏定时器
        pendingCameraId = -1;
        cameraView.release();
        Logger.d(logTag, "[onPause] + END");
    }

}
