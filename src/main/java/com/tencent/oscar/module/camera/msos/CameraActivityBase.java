/*
 * Drives an Android camera through CameraManager and shows its preview in a CameraPreview view's
 * SurfaceTexture, following the activity lifecycle. onCreate picks the camera facing and builds
 * the views. onResume opens the camera, applies parameters and starts preview. onPause stops
 * preview, drops pending handler messages and releases the camera. One shared Camera.Parameters
 * object is edited in place by setCameraParameters, tap-to-focus and the debug settings panel,
 * then pushed to the device with cameraDevice.setParameters. Switching cameras takes two calls:
 * requestSwitchCamera records pendingCameraId, and switchCamera closes, reopens and restarts
 * preview.
 */
package com.tencent.oscar.module.camera.msos;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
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
import com.tencent.oscar.module.camera.info.CameraInfoProvider;
import com.tencent.oscar.module.camera.view.CameraSettingsView;
import com.tencent.oscar.module.camera.view.FocusView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Registers itself as ApplicationCallbacks in onCreate and unregisters in onDestroy, so the app
 * going to background can finish this activity; subclasses supply the overlay through
 * createOverlayView.
 */
public abstract class CameraActivityBase extends BaseActivity implements ApplicationCallbacks
{
    public static final int DROP_FRAME_COUNT_ON_ASPECT_CHANGED = 1;

    /**
     * Values for cameraState. Only setCameraState writes it, and the shown code sets only
     * STATE_PREVIEW_STOPPED and STATE_IDLE; the constructor's -1 equals STATE_UNKNOWN.
     */
    public static final int STATE_PREVIEW_STOPPED = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_FOCUSING = 2;
    public static final int STATE_SNAPSHOT_IN_PROGRESS = 3;
    public static final int STATE_SWITCHING_CAMERA = 4;
    public static final int STATE_OPEN_FAILED = 5;
    public static final int STATE_UNKNOWN = -1;

    // Layout
    protected RelativeLayout cameraAppRoot;
    /**
     * Container whose layout size updatePreviewLayoutSize rewrites from the chosen preview size or
     * the screen size.
     */
    protected FrameLayout previewFrame;
    protected CameraPreview cameraPreview;
    protected FocusView focusView;
    protected FrameLayout overlayRoot;
    protected LayoutInflater inflater;
    protected IntentFilter intentFilter;

    // Device
    protected CameraDevice cameraDevice;
    /**
     * Single parameters object shared by all update paths; it is mutated locally and only reaches
     * the camera when cameraDevice.setParameters is called with it.
     */
    protected Camera.Parameters parameters;

    /**
     * Camera facing id passed to CameraManager.open and CameraUtils.getDisplayOrientation;
     * replaced by pendingCameraId in switchCamera.
     */
    protected int cameraId;
    // flag states
    protected boolean paused;
    /**
     * Checked with cameraDisabled at the top of onResume; when either is true the camera is not
     * opened.
     */
    protected boolean cameraOpenFailed;
    protected boolean cameraDisabled;
    protected int zoomLevel;
    protected boolean parametersReady;
    protected int screenWidth;
    protected int screenHeight;
    protected int previewWidth;
    protected int previewHeight;
    /**
     * Handler given to CameraManager.open and autoFocus, and used to post delayed messages 7 and
     * 8; onPause removes everything queued on it.
     */
    protected CameraHandler cameraHandler;

    final PreviewCallback previewCallback;
    final CameraStateCallback cameraStateCallback;
    final String TAG = CameraActivityBase.class.getSimpleName();

    /**
     * -1 means no switch is pending; any other value is the facing id switchCamera will open next.
     */
    protected int pendingCameraId;
    /**
     * Starts at -1, which differs from STATE_PREVIEW_STOPPED, so the first startPreview still
     * calls stopPreview when AppConfig.shouldKeepPreview() is false.
     */
    int cameraState;
    private int orientation;
    private long resumeTimeMillis;
    private Subscription debugTimerSubscription;
    private CameraSettingsView settingsView;
    private TextView debugInfoView;
    private int displayRotation;
    private int cameraDisplayOrientation;
    private int displayOrientation;
    /**
     * Duration for which keepScreenOnTemporarily holds the keep-screen-on flag: 5 * 60 * 1000 =
     * 300000 ms.
     */
    private long screenOnTimeoutMillis;

    /**
     * Last size written to previewFrame by updatePreviewLayoutSize; 0 until that runs.
     */
    protected int previewLayoutWidth;
    protected int previewLayoutHeight;
    // Tracks whether preview needs to be restarted
    protected int needsPreviewRestart;

    /**
     * One focus callback reused by tap focus and by the autoFocus call in startPreview.
     */
    private final FocusCallback focusCallback = new FocusCallback(this);
    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause, so it only
     * hears broadcasts while the activity is resumed.
     */
    private final BroadcastReceiver cameraReceiver = new CameraBroadcastReceiver(this);

    public CameraActivityBase()
    {
        // Handler and callbacks are built here, before onCreate, so they exist by the time
        // openCamera hands them to CameraManager.
        cameraHandler = new CameraHandler(this);
        // Callback to receive preview data from camera
        previewCallback = new PreviewCallback(this);
        // Callback for state changes from the camera device
        cameraStateCallback = new CameraStateCallback(this);
        // ** Member Variable Initialization **
        pendingCameraId = -1;
        // -1 here matches STATE_UNKNOWN.
        cameraState = -1;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        screenOnTimeoutMillis = 5 * 60 * 1000L;
        previewLayoutWidth = 0;
        previewLayoutHeight = 0;
        // STATE_UNKNOWN (-1) means no restart has been flagged; refreshPreviewSize sets it to 1.
        needsPreviewRestart = STATE_UNKNOWN;
    }

    /**
     * Ends early on devices flagged cameraUnsupported; otherwise it inits CameraUtils, builds
     * views, picks the camera and prepares the broadcast filter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Shows a long toast and finishes before any view is set up, so cameraPreview stays null;
        // onDestroy checks for that.
        if (CameraConfig.getInstance().getDeviceConfig().cameraUnsupported)
        {
            Toast.makeText(this, "非常抱歉，您的手机暂时不支持该功能", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // CameraUtils is initialised with the application context before any of its helpers run in
        // initViews and later calls.
        CameraUtils.init(getApplicationContext());

        inflater = LayoutInflater.from(this);

        // Layout
        setContentView(R.layout.activity_camera);
        // initViews must run after setContentView because it looks up views in the inflated
        // layout.
        initViews();
        // Front camera is used only when at least two cameras exist and this is not an
        // OriginalShowActivity; the beauty filter is ignored whenever the back camera is chosen,
        // and switchCamera keeps the same rule.
        if (CameraInfoUtils.getNumberOfCameras() >= 2 && !(this instanceof OriginalShowActivity))
        {
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            cameraPreview.setIgnoreBeautyFilter(false);
        }
        else
        {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            cameraPreview.setIgnoreBeautyFilter(true);
        }

        // The two local broadcast actions heard by cameraReceiver; the filter is registered in
        // onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction("action_camera_run_exception");
        intentFilter.addAction("action_camera_open_failed");

        LifePlayApplication.get().registerApplicationCallbacks(this);
    }

    /**
     * Caches screen size once; updatePreviewLayoutSize compares preview sizes against these
     * values.
     */
    protected void initViews()
    {
        // DisplayMetrics gives the current window size in pixels, so the cached values follow the
        // orientation at creation time.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        cameraAppRoot = (RelativeLayout) findViewById(R.id.camera_app_root);
        previewFrame = (FrameLayout) findViewById(R.id.preview_frame);
        cameraPreview = (CameraPreview) findViewById(R.id.camera_preview_40);
        focusView = (FocusView) findViewById(R.id.focus_view);
        overlayRoot = (FrameLayout) findViewById(R.id.overlay_root);
        initFocusTouchListener();
        initDebugViews();
        // The overlay is optional; a null from createOverlayView adds nothing.
        final View sticker = createOverlayView();
        if (sticker != null)
        {
            overlayRoot.addView(sticker);
        }
    }

    /**
     * Tap focus is attached to the preview view, so touches on overlays above it don't reach it.
     */
    private void initFocusTouchListener()
    {
        View.OnTouchListener focusListener = this::onManualFocus;
        cameraPreview.setOnTouchListener(focusListener);
    }

    /**
     * Returns false, letting the touch pass on, when the camera is not open or the front camera is
     * in use; otherwise it consumes every event. DOWN moves and animates the focus marker, UP
     * applies the focus and metering areas and starts autofocus.
     */
    private boolean onManualFocus(View view, MotionEvent event)
    {
        Logger.d(TAG, "[ManualFocus] begin");
        // Parameters and device are both null before openCamera and after closeCamera.
        if (parameters == null || cameraDevice == null)
        {
            return false;
        }

        // Manual focus is not applied on the front camera
        if (CameraManager.getInstance().isFrontCamera())
        {
            return false;
        }

        // Stays true, so all events after the early returns are reported as handled, including
        // MOVE and CANCEL.
        boolean isFocusAreaTouched = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            int faceWidth = focusView.getWidth();
            int faceHeight = focusView.getHeight();

            // Centers the marker on the touch: with a 100x100 marker and a touch at (300, 500),
            // the marker is placed at (250, 450). The halves use integer division.
            float x = event.getX() - faceWidth / 2;
            float y = event.getY() - faceHeight / 2;
            focusView.setX(x);
            focusView.setY(y);

            focusView.startFocus();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // The local cameraPreview here is the focus marker's parent frame, not the field, and
            // its on-screen bounds limit the tap area.
            int[] location = new int[2];
            FrameLayout cameraPreview = (FrameLayout) focusView.getParent();
            cameraPreview.getLocationOnScreen(location);

            // Uses raw screen coordinates, because the bounds are also screen coordinates; the
            // metering area uses scale 1.5f, so it is larger than the focus area at 1f.
            Rect focusRect = CameraUtils.calculateTapArea(focusView.getWidth(), focusView.getHeight(), 1f, event.getRawX(), event.getRawY(), location[0], location[0] + cameraPreview.getWidth(), location[1], location[1] + cameraPreview.getHeight());
            Rect meteringRect = CameraUtils.calculateTapArea(focusView.getWidth(), focusView.getHeight(), 1.5f, event.getRawX(), event.getRawY(), location[0], location[0] + cameraPreview.getWidth(), location[1], location[1] + cameraPreview.getHeight());

            // AUTO mode is required for the autoFocus call below to run a single focus pass.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            // Areas are set only when the device reports at least one supported area; weight 1000
            // is the top of the Camera.Area weight range.
            if (parameters.getMaxNumFocusAreas() > 0)
            {
                List<Camera.Area> list = new ArrayList<Camera.Area>();
                Camera.Area area = new Camera.Area(focusRect, 1000);
                list.add(area);
                parameters.setFocusAreas(list);
            }

            if (parameters.getMaxNumMeteringAreas() > 0)
            {
                List<Camera.Area> list = new ArrayList<Camera.Area>();
                Camera.Area area = new Camera.Area(meteringRect, 1000);
                list.add(area);
                parameters.setMeteringAreas(list);
            }

            // A rejected parameter set is only logged, and autofocus still runs with whatever the
            // device already holds.
            try
            {
                cameraDevice.setParameters(parameters);
            }
            catch (Exception e)
            {
                Logger.printException(e);
            }

            // Callbacks go through cameraHandler and focusCallback, the same pair used by
            // startPreview.
            cameraDevice.autoFocus(cameraHandler, focusCallback);
        }
        Logger.d(TAG, "[ManualFocus] end");
        return isFocusAreaTouched;
    }

    /**
     * Only in debug builds: inflates the info stub, wires the two buttons and starts the refresh
     * timer.
     */
    private void initDebugViews()
    {
        if (DebugFlags.isDebugEnabled(this))
        {
            ViewStub debugInfoStub = (ViewStub) findViewById(R.id.camera_info_stub);
            RelativeLayout debugContainer = (RelativeLayout) debugInfoStub.inflate();

            Button btnCameraDebugInfo = (Button) debugContainer.findViewById(R.id.btn_camera_debug_info);
            debugInfoView = (TextView) debugContainer.findViewById(R.id.camera_debug_info);
            Button btnCameraSettings = (Button) debugContainer.findViewById(R.id.btn_camera_settings);

            debugInfoView.setVisibility(View.VISIBLE);

            btnCameraDebugInfo.setOnClickListener(this::toggleDebugInfo);
            // Started here and again in onResume; startDebugTimer stops any running timer first,
            // so two timers don't run at once.
            startDebugTimer();
            // Each click of the settings button opens or closes the panel inside debugContainer.
            RxView.clicks(btnCameraSettings).subscribe(aVoid -> toggleSettingsView(debugContainer, aVoid));
        }
    }

    /**
     * Flips the info text between VISIBLE and GONE; the refresh timer keeps running while it is
     * hidden.
     */
    private void toggleDebugInfo(View view)
    {
        if (debugInfoView.getVisibility() == View.GONE)
        {
            debugInfoView.setVisibility(View.VISIBLE);
        }
        else
        {
            debugInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * settingsView doubles as the open flag: non-null means the panel is shown, and the next click
     * removes it.
     */
    private void toggleSettingsView(RelativeLayout debugContainer, Void aVoid)
    {
        if (settingsView != null)
        {
            debugContainer.removeView(settingsView);
            settingsView = null;
        }
        else
        {
            // The panel edits the shared parameters object, and each change calls
            // refreshPreviewSize to push it to the device.
            settingsView = new CameraSettingsView(this);
            settingsView.setCameraParameters(parameters);
            settingsView.setSettingChangedListener(() -> refreshPreviewSize());

            // Panel is full width, 200 dp tall, pinned to the bottom of the debug container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, com.tencent.oscar.base.utils.DensityUtils.dpToPx(this, 200));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            debugContainer.addView(settingsView, params);
        }
    }

    /**
     * 重新应用相机参数，预览尺寸变化时标记需要重启预览
     */
    private void refreshPreviewSize()
    {
        // Pushes the edited parameters first, then compares pixel counts: a new 1280x720 size
        // (921600) against a previous 720x1280 gives the same count and is not flagged, while
        // 1920x1080 would set the flag.
        if (cameraDevice != null)
        {
            cameraDevice.setParameters(parameters);
            if (parameters != null)
            {
                if (parameters.getPreviewSize().width * parameters.getPreviewSize().height != previewHeight * previewWidth)
                {
                    needsPreviewRestart = 1;
                }
            }
        }
    }

    /**
     * Refreshes the debug text every 500 ms on the main thread; onBackpressureDrop discards ticks
     * that arrive while an update is still running.
     */
    private void startDebugTimer()
    {
        stopDebugTimer();
        debugTimerSubscription = Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).onBackpressureDrop().subscribe(this::updateDebugInfo);
    }

    private void updateDebugInfo(Long aLong)
    {
        debugInfoView.setText(buildDebugInfo());
    }

    /**
     * Unsubscribes and blanks the text only if a live subscription exists, so calling it twice is
     * harmless.
     */
    private void stopDebugTimer()
    {
        if (debugTimerSubscription != null && !debugTimerSubscription.isUnsubscribed())
        {
            debugTimerSubscription.unsubscribe();
            debugTimerSubscription = null;

            debugInfoView.setText(null);
        }
    }

    /**
     * Joins provider info, preview and output sizes, filter debug values and FPS info, one item
     * per line; the preview and output parts are skipped when cameraPreview is null.
     */
    private String buildDebugInfo()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(CameraInfoProvider.getInstance().getInfo());
        builder.append("\n");

        builder.append("preview width = " + previewWidth);
        builder.append("\n");
        builder.append("preview height = " + previewHeight);
        builder.append("\n");

        if (cameraPreview != null)
        {
            builder.append("output width = " + cameraPreview.getVideoOutWidth());
            builder.append("\n");
            builder.append("output height = " + cameraPreview.getVideoOutHeight());
            builder.append("\n");
        }

        builder.append("beauty filter : " + FilterDebugUtils.getValue("beauty filter"));
        builder.append("\n");
        builder.append("current filter : " + FilterDebugUtils.getValue("current filter"));
        builder.append("\n");

        builder.append("view filter : " + FilterDebugUtils.getValue("view filter"));
        builder.append("\n");

        if (cameraPreview != null && cameraPreview.getFpsMgr() != null)
        {
            builder.append(cameraPreview.getFpsMgr().getFpsInfo());
        }

        return builder.toString();
    }

    /**
     * Order matters: paused is cleared before startPreview, which returns early while paused, and
     * the receiver is registered before the early returns so onPause's unregister always has a
     * match.
     */
    @Override
    protected void onResume()
    {
        Logger.d(TAG, "[onResume] + BEGIN");
        super.onResume();
        paused = false;
        // resumeTimeMillis starts the 5000 ms window used by checkDisplayRotation.
        resumeTimeMillis = SystemClock.uptimeMillis();

        // 注册相机Receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(cameraReceiver, intentFilter);

        // Returns before opening the camera, but the receiver is already registered.
        if (cameraOpenFailed || cameraDisabled)
        {
            Logger.e(TAG, "mOpenCameraFail || mCameraDisabled, return");
            return;
        }

        // 重置缩放
        zoomLevel = 0;

        // zoomLevel is reset just before, because openCamera applies zoom through
        // setCameraParameters(-1).
        if (!openCamera())
        {
            Logger.e(TAG, "openCamera failed, return");
            return;
        }

        // 开启预览
        startPreview();

        // The preview view resumes only after the camera is opened and preview is started; an
        // early return above skips it.
        cameraPreview.onResume();

        // Starts the screen-on timeout from resume; user interaction restarts it.
        keepScreenOnTemporarily();

        if (debugInfoView != null)
        {
            startDebugTimer();
        }

        Logger.d(TAG, "[onResume] + END");
    }

    /**
     * Teardown runs in reverse of onResume: autofocus is cancelled and preview stopped before the
     * camera is released, and queued handler messages are cleared so none fire after pause.
     */
    @Override
    protected void onPause()
    {
        Logger.d(TAG, "[onPause] + BEGIN");
        super.onPause();
        paused = true;
        // 取消注册相机Receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cameraReceiver);

        // Autofocus is cancelled only while preview is not marked stopped.
        if (cameraDevice != null && cameraState != STATE_PREVIEW_STOPPED)
        {
            cameraDevice.cancelAutoFocus();
        }
        // Preview must stop before closeCamera releases the device.
        stopPreview();
        // 移除全部消息
        cameraHandler.removeCallbacksAndMessages(null);
        // Clearing handler messages just before means no delayed message 7 or 8 runs against a
        // released camera.
        closeCamera();
        cameraPreview.onPause();
        clearKeepScreenOn();
        // Drops any switch requested before the pause, so requestSwitchCamera works again after
        // resume.
        pendingCameraId = -1;

        // Stopping the timer also clears the debug text.
        stopDebugTimer();

        Logger.d(TAG, "[onPause] + END");
    }

    /**
     * cameraPreview may be null when onCreate finished early on an unsupported device.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        LifePlayApplication.get().unregisterApplicationCallbacks(this);

        if (cameraPreview != null)
        {
            cameraPreview.releaseResources();
        }
    }

    @Override
    public void onApplicationEnterForeground(Application application)
    {
    }

    /**
     * Finishes the activity held by activityRef when it is a CameraActivityBase, so the camera is
     * released through the normal pause and destroy path once the app is backgrounded.
     */
    @Override
    public void onApplicationEnterBackground(Application application)
    {
        final AppCompatActivity activity;

        if (activityRef != null && activityRef.get() != null)
        {
            activity = activityRef.get();

            if (activity != null && activity instanceof CameraActivityBase)
            {
                activity.finish();
            }
        }
    }

    /**
     * 打开相机
     *
     * @return 成功打开相机返回true，失败返回false
     */
    protected boolean openCamera()
    {
        // Returns false when CameraManager gives no device. On success it reads the device
        // parameters, applies every update group and only then sets parametersReady, which
        // startPreview requires.
        Logger.d(TAG, "[openCamera] + BEGIN");
        Logger.trace("openCamera","BEGIN, 开始打开相机");
        cameraDevice = CameraManager.getInstance().open(this, cameraHandler, cameraId,
                cameraStateCallback);
        if (cameraDevice == null)
        {
            Logger.e(TAG, "[openCamera] Failed to open camera:" + cameraId);
            return false;
        }

        parameters = cameraDevice.getParameters();
        // -1 has all bits set, so every group in setCameraParameters runs.
        setCameraParameters(-1);
        onCameraOpened();
        // parametersReady is not cleared by closeCamera, so it stays true for later opens such as
        // switchCamera.
        parametersReady = true;
        Logger.trace("openCamera","END, 打开相机结束");
        Logger.d(TAG, "[openCamera] + END");
        return true;
    }

    /**
     * Detaches listeners and callbacks before releasing through CameraManager; state becomes
     * STATE_PREVIEW_STOPPED only if a device was open.
     */
    protected void closeCamera()
    {
        Logger.d(TAG, "[closeCamera] + BEGIN");
        if (cameraDevice != null)
        {

            cameraDevice.setZoomChangeListener((Camera.OnZoomChangeListener) null);
            // The preview frame callback is detached only in debug builds whose device config does
            // not set keepFrameCallback.
            if (AppConfig.DEBUG && !CameraConfig.getInstance().getDeviceConfig().keepFrameCallback)
            {
                cameraDevice.setPreviewFrameCallback((Handler) null, (PreviewFrameCallback) null);
            }
            cameraDevice.setErrorCallback((Camera.ErrorCallback) null);
            cameraDevice.setPreviewDataCallback((Handler) null, (PreviewDataCallback) null);
            CameraManager.getInstance().release();
            cameraDevice = null;
            setCameraState(STATE_PREVIEW_STOPPED);
        }
        Logger.d(TAG, "[closeCamera] + END");
    }

    /**
     * Only records the target facing; switchCamera does the actual reopen. It is ignored while
     * paused or while another switch is pending, so repeated taps can't queue more than one
     * switch.
     */
    protected void requestSwitchCamera()
    {
        if (paused)
        {
            return;
        }

        if (pendingCameraId != -1)
        {
            return;
        }

        // Picks the opposite of the current facing: front goes to back, anything else goes to
        // front.
        if (CameraManager.getInstance().isFrontCamera())
        {
            pendingCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        else
        {
            pendingCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        Logger.i(TAG, "Start to switch cameraId = " + pendingCameraId);
    }

    /**
     * Consumes pendingCameraId, resetting it to -1, then closes the current camera, opens the new
     * one and restarts preview. It stops early while paused or when at most one camera is
     * reported; a null camera list does not stop it.
     */
    protected void switchCamera()
    {
        Logger.d(TAG, "[switchCamera] + BEGIN, start to switch camera. id = " + pendingCameraId);
        if (paused)
        {
            return;
        }
        Camera.CameraInfo[] aviableCameraArray = CameraManager.getInstance().getCameraInfos();

        if (aviableCameraArray != null && aviableCameraArray.length <= 1)
        {
            return;
        }

        // The pending id is taken and cleared before closing, so a failed open below still leaves
        // no switch pending.
        cameraId = pendingCameraId;
        pendingCameraId = -1;
        closeCamera();
        // If the open fails, the method returns with cameraDevice null and the preview stopped.
        cameraDevice = CameraManager.getInstance().open(this, cameraHandler, cameraId,
                cameraStateCallback);
        if (cameraDevice == null)
        {
            Logger.e(TAG, "Failed to open camera:" + cameraId + ", aborting.");
            return;
        }

        // Same rule as onCreate: the beauty filter applies only on the front camera.
        if (CameraManager.getInstance().isFrontCamera())
        {
            cameraPreview.setIgnoreBeautyFilter(false);
        }
        else
        {
            cameraPreview.setIgnoreBeautyFilter(true);
        }

        // Fresh parameters for the new device; setupPreview goes through startPreview, which
        // reapplies every update group and the display orientation.
        parameters = cameraDevice.getParameters();
        setupPreview();
        Logger.d(TAG, "[switchCamera] + END");
    }

    private void setCameraState(int state)
    {
        Logger.d(TAG, "[setCameraState] state = " + state);
        cameraState = state;
    }

    /**
     * Hook around startPreview that subclasses can override.
     */
    protected void setupPreview()
    {
        Logger.d(TAG, "[setupPreview] + BEGIN");
        startPreview();
        Logger.d(TAG, "[setupPreview] + END");
    }

    /**
     * Needs an unpaused, open device and parametersReady. It stops any running preview unless
     * AppConfig.shouldKeepPreview() is true, sets orientation and parameters, binds the
     * SurfaceTexture and starts preview, then marks the state idle.
     */
    protected void startPreview()
    {
        Logger.d(TAG, "[startPreview] + BEGIN");
        if (paused || cameraDevice == null)
        {
            Logger.e(TAG, "[startPreview] mPaused || mCameraDevice == null");
            return;
        }
        if (!parametersReady)
        {
            Logger.e(TAG, "[startPreview] parameters for preview is not ready.");
            return;
        }
        // 指定接收数据的回调
        cameraDevice.setPreviewCallback(previewCallback);
        // With the initial cameraState of -1, this calls stopPreview before the first start.
        if (!AppConfig.shouldKeepPreview() && cameraState != STATE_PREVIEW_STOPPED)
        {
            stopPreview();
        }
        // Orientation is set before parameters and before startPreview on the device.
        setDisplayOrientation3();
        // Applies all update groups again, including preview size, which can resize previewFrame.
        setCameraParameters(-1);
        SurfaceTexture surfaceTexture = cameraPreview.getInputSurfaceTexture();
        // When the texture is not ready it returns with parameters applied but preview not started
        // and cameraState unchanged.
        if (surfaceTexture == null)
        {
            Logger.e(TAG, "[startPreview] surfaceTexture is not ready.");
            return;
        }
        Logger.v(TAG, "[startPreview] invoke setPreviewTexture");
        cameraDevice.setPreviewTexture(surfaceTexture);
        cameraDevice.startPreview();
        // Runs a single autofocus only when the chosen focus mode is AUTO; continuous modes focus
        // without this call.
        if (parameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO))
        {
            cameraDevice.autoFocus(cameraHandler, focusCallback);
        }
        setCameraState(STATE_IDLE);
        Logger.d(TAG, "[startPreview] + END");
    }

    /**
     * Skips device calls when no device is open or preview is already stopped, but always marks
     * the state stopped.
     */
    protected void stopPreview()
    {
        Logger.d(TAG, "[stopPreview] + BEGIN");
        if (cameraDevice != null && cameraState != STATE_PREVIEW_STOPPED)
        {
            Logger.v(TAG, "do setPreviewDataCallback(null)");
            cameraDevice.setPreviewDataCallback(null, null);
            Logger.v(TAG, "do stopPreview");
            cameraDevice.stopPreview();
        }
        setCameraState(STATE_PREVIEW_STOPPED);
        Logger.d(TAG, "[stopPreview] + END");
    }

    /**
     * Applies the groups picked by updateSet bits: 0x02 initialize, 0x04 zoom, 0x08 preview size,
     * 0x10 focus, 0x20 fps, in that order. Example: 0x14 runs zoom and focus only. Parameters are
     * pushed to the device in every case.
     */
    protected void setCameraParameters(int updateSet)
    {
        Logger.d(TAG, "[setCameraParameters] + BEGIN, updateSet = " + updateSet);
        Logger.trace("[setCameraParameters]","BEGIN, updateSet = "+updateSet);
        if ((updateSet & 0x02) != 0)
        {
            updateCameraParametersInitialize();
        }
        if ((updateSet & 0x04) != 0)
        {
            updateCameraParametersZoom();
        }
        if ((updateSet & 0x08) != 0)
        {
            updateCameraParametersPreference();
        }
        if ((updateSet & 0x10) != 0)
        {
            updateCameraParametersFocus();
        }
        if ((updateSet & 0x20) != 0)
        {
            updateCameraParametersFps();
        }
        // A non-null cameraDevice is required; openCamera and startPreview both check it before
        // calling here.
        cameraDevice.setParameters(parameters);
        // Keeps the debug panel showing the values just applied.
        if (settingsView != null)
        {
            settingsView.setCameraParameters(parameters);
        }
        Logger.trace("[setCameraParameters]","END, 更新相机参数花费时间 = ");
        Logger.d(TAG, "[setCameraParameters] + END");
    }

    /**
     * The TargetApi annotation covers SCENE_MODE_HDR, which was added in API level 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateCameraParametersInitialize()
    {
        Logger.v(TAG, "[updateCameraParametersInitialize] + BEGIN");
        // Set FPS range
        int[] fpsRange = CameraUtils.getPreviewFpsRange(parameters);
        // Uses the first two entries as min and max FPS.
        if (fpsRange != null && fpsRange.length > 0)
        {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        // Turns off the recording hint and asks for NV21 preview frames.
        parameters.set("recording-hint", "false");
        parameters.setPreviewFormat(ImageFormat.NV21);

        // Stabilization and HDR scene mode are enabled only when the device lists them as
        // supported.
        if (parameters.isVideoStabilizationSupported())
        {
            parameters.setVideoStabilization(true);
        }

        if (parameters.getSupportedSceneModes() != null)
        {
            if (parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_HDR))
            {
                parameters.setSceneMode(Camera.Parameters.SCENE_MODE_HDR);
            }
        }
        Logger.v(TAG, "[updateCameraParametersInitialize] + END");
    }

    private void updateCameraParametersZoom()
    {
        Logger.v(TAG, "[updateCameraParametersZoom] + BEGIN");
        // Set zoom
        if (parameters.isZoomSupported())
        {
            // zoomLevel is 0 after onResume, so an open from resume starts unzoomed.
            parameters.setZoom(zoomLevel);
        }
        Logger.v(TAG, "[updateCameraParametersZoom] + END");
    }

    private void updateCameraParametersFocus()
    {
        Logger.v(TAG, "[updateCameraParametersFocus] + BEGIN");
        // Set focus
        if (parameters.getSupportedFocusModes() != null)
        {
            // Later checks overwrite earlier ones, so the order sets the priority: continuous
            // video, then continuous picture, then auto. A device that supports all three ends in
            // continuous video, and startPreview then skips its autoFocus call.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
            {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }
        Logger.v(TAG, "[updateCameraParametersFocus] + END");
    }

    private void updateCameraParametersFps()
    {
        Logger.v(TAG, "[updateCameraParametersFps] + BEGIN");
        Logger.v(TAG, "[updateCameraParametersFps] + END");
    }

    // 锁定或解锁自动曝光
    protected void toggleAutoExposure(boolean aeLock)
    {
        // Changes only the local parameters object; the lock takes effect on the next
        // setParameters call.
        Logger.v(TAG, "[toggleAutoExposure] + BEGIN");
        if (parameters != null)
        {
            if (parameters.isAutoExposureLockSupported())
            {
                parameters.setAutoExposureLock(aeLock);
            }
        }
        Logger.v(TAG, "[toggleAutoExposure] + END");
    }

    /**
     * Picks a preview size, applies it if it differs from the current one, and resizes the preview
     * layout. The front camera, or an empty optimal list, uses CameraUtils' fallback size.
     */
    private void updateCameraParametersPreference()
    {
        Logger.v(TAG, "[updateCameraParametersPreference] + BEGIN");
        Logger.v(TAG, "===== Match Preview Size (BEGIN) ===== ");
        Camera.Size optimalSize = null;
        List<Camera.Size> supportSizeList = parameters.getSupportedPreviewSizes();
        List<Camera.Size> optimalSizeList = CameraUtils.getOptimalPreviewSizes(this, supportSizeList);
        if (optimalSizeList.isEmpty() || CameraManager.getInstance().isFrontCamera())
        {
            optimalSize = CameraUtils.getFallbackPreviewSize(this, supportSizeList);
        }
        else
        {
            optimalSize = optimalSizeList.get(0);
        }
        if (optimalSize != null)
        {
            // Orders the size landscape for the camera: 720x1280 or 1280x720 both become width
            // 1280 and height 720.
            int width = Math.max(optimalSize.width, optimalSize.height);
            int height = Math.min(optimalSize.width, optimalSize.height);
            Logger.i(TAG, "optimalPreviewSize" + " width = " + width + ", height = " + height);
            Camera.Size originalSize = parameters.getPreviewSize();
            Logger.i(TAG, "originPreviewSize" + " width = " + originalSize.width + ", height = " + originalSize.height);
            // After applying the new size, parameters are re-read from the device so later groups
            // see what the device actually accepted.
            if (!optimalSize.equals(originalSize))
            {
                Logger.v(TAG, "original != optimalSize, setPreviewSize");
                parameters.setPreviewSize(width, height);
                Logger.v(TAG, "before set parameters, mParameters = " + parameters);
                if (cameraDevice != null)
                {
                    cameraDevice.setParameters(parameters);
                    parameters = cameraDevice.getParameters();
                    Logger.v(TAG, "after set parameters, mParameters = " + parameters);
                }
            }
            // Passes the short side as width for the portrait layout: 1280x720 becomes
            // updatePreviewLayoutSize(720, 1280).
            if (width != 0 && height != 0)
            {
                Logger.i(TAG, "previewSizeRatio = " + (float) width / height);
                updatePreviewLayoutSize(height, width);
            }
        }
        Logger.v(TAG, "===== Match Preview Size (END) ===== ");
        Logger.v(TAG, "[updateCameraParametersPreference] + END");
    }

    /**
     * Reapplies orientation if the display rotation changed since setDisplayOrientation3 cached
     * it, then posts message 7 again after 1000 ms only while less than 5000 ms have passed since
     * onResume.
     */
    private void checkDisplayRotation()
    {
        if (CameraUtils.getDisplayRotation(this) != displayRotation)
        {
            Logger.v(TAG, "invoke setDisplayOrientation()");
            setDisplayOrientation3();
        }
        if (SystemClock.uptimeMillis() - resumeTimeMillis < 5 * 1000)
        {
            Logger.v(TAG, "invoke send MSG_CHECK_DISPLAY_ROTATION delay 1000");
            // 7: check display rotation message
            cameraHandler.sendEmptyMessageDelayed(7, 1000);
        }
    }

    protected void setDisplayOrientation3()
    {
        // Caches displayRotation so checkDisplayRotation can detect a later change.
        displayRotation = CameraUtils.getDisplayRotation(this);
        displayOrientation = CameraUtils.getDisplayOrientation(displayRotation, cameraId);

        cameraDisplayOrientation = displayOrientation;
        Logger.v(TAG, "[setDisplayOrientation] mOrientation = " + orientation);
        Logger.v(TAG, "[setDisplayOrientation] mDisplayRotation = " + displayRotation);
        Logger.v(TAG, "[setDisplayOrientation] mDisplayOrientation = " + displayOrientation);
        Logger.v(TAG, "[setDisplayOrientation] mCameraDisplayOrientation = " + cameraDisplayOrientation);

        // Orientation values are computed even with no open device, but only applied when one
        // exists.
        if (cameraDevice != null)
        {
            cameraDevice.setDisplayOrientation(cameraDisplayOrientation);
        }
    }

    private void onCameraOpened()
    {
        Logger.v(TAG, "[onCameraOpened] + BEGIN");
        if (cameraDevice == null)
        {
            Logger.e(TAG, "[onCameraOpened] mCameraDevice is null, do return");
            return;
        }
        Logger.v(TAG, "[onCameraOpened] + END");
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        if (!isFinishing())
        {
            // When the user hits the back button, the last user interaction
            // will be onUserInteraction(), which triggers keep screen on.
            // We should skip that.
            keepScreenOnTemporarily();
        }
    }


    /**
     * Rejects non-positive sizes. When the given width fits within the screen width, the layout is
     * stretched to full screen: on a 1080x1920 screen, (720, 1280) becomes 1080x1920, while (1440,
     * 2560) is kept as is.
     */
    public void updatePreviewLayoutSize(int width, int height)
    {
        Logger.d(TAG, "[updatePreviewLayoutSize] + BEGIN, width = " + width + ", height = " + height);
        if (width <= 0 || height <= 0)
        {
            Logger.e(TAG, "Invalid width || height");
            return;
        }

        Logger.v(TAG, "[updatePreviewLayoutSize] screen width = " + screenWidth + ", height = " + screenHeight);
        if (width <= screenWidth)
        {
            width = screenWidth;
            height = screenHeight;
            Logger.v(TAG, "[updatePreviewLayoutSize] scale width = " + width + ", height = " + height);
        }
        previewLayoutWidth = width;
        previewLayoutHeight = height;

        Logger.v(TAG, "[updatePreviewLayoutSize] mPreviewWidth = " + previewLayoutWidth + ", mPreviewHeight = " + previewLayoutHeight);

        // previewFrame is null only if the layout lacks it; the size fields are updated either
        // way.
        if (previewFrame != null)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewFrame.getLayoutParams();
            layoutParams.height = previewLayoutHeight;
            layoutParams.width = previewLayoutWidth;

            previewFrame.setLayoutParams(layoutParams);
        }
        // Reports a rect at origin with the final layout size to the onPreviewRectChanged hook.
        RectF previewRect = new RectF(0, 0, width, height);
        Rect realRect = CameraUtils.rectFToRect(previewRect);
        onPreviewRectChanged(realRect);
        Logger.d(TAG, "[updatePreviewLayoutSize] + END");
    }

    /**
     * Hook for subclasses; this version only logs the rect.
     */
    public void onPreviewRectChanged(Rect previewRect)
    {
        Logger.v(TAG, "[onPreviewRectChanged] previewRect = " + previewRect);
    }

    private void keepScreenOnTemporarily()
    {
        // 8: screen off message
        if (cameraHandler.hasMessages(8))
        {
            // Removing the pending message 8 first restarts the timeout from now instead of
            // keeping the earlier deadline.
            cameraHandler.removeMessages(8);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Posted after screenOnTimeoutMillis, 300000 ms by default.
        cameraHandler.sendEmptyMessageDelayed(8, screenOnTimeoutMillis);
    }

    /**
     * Called from onPause so the flag and its pending message don't outlive the resumed state.
     */
    private void clearKeepScreenOn()
    {
        if (cameraHandler.hasMessages(8))
        {
            cameraHandler.removeMessages(8);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Finishes with result code 1 for the caller that started this activity.
     */
    public void doFinish()
    {
        setResult(1);
        finish();
    }

    /**
     * May return null, in which case initViews adds no overlay.
     */
    protected abstract View createOverlayView();
}
