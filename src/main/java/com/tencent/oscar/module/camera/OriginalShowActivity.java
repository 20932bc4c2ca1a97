/*
 * Runs a camera screen that records one video take with microphone audio, driven by a record state
 * machine whose states are held in fields and compared by identity. Shutter and switch-camera taps
 * become messages to the machine, while the next button, the duration limit and the back-press
 * dialog move it to a state directly. During a take the preview feeds MyRecorder, AudioRecorder
 * writes raw PCM, and a 40 ms timer drives the progress bar and enforces the length limits. On
 * finish, work on an IO thread post-processes the video with Mp4MergeUtil and converts the PCM to
 * M4A, and then VideoMergeSubscriber continues on the main thread. A horizontal filter list
 * switches the preview filter, and its id is kept for reporting.
 */
package com.tencent.oscar.module.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.common.M4aUtil;
import com.tencent.karaoke.common.media.mediacodec.MyRecorder;
import com.tencent.component.utils.ToastUtils;
import com.tencent.component.widget.AsyncImageView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.media.storage.MediaPathUtil;
import com.tencent.oscar.base.utils.AppLog;
import com.tencent.oscar.base.utils.FileUtils;
import com.tencent.oscar.module.camera.audio.AudioRecorder;
import com.tencent.oscar.module.camera.filter.CameraFilter;
import com.tencent.oscar.module.camera.view.RecordWaitDialog;
import com.tencent.oscar.module.library.MaterialLibraryTabActivity;
import com.tencent.oscar.module.selector.MediaQuery;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.dialog.ActionSheetDialog;
import com.tencent.vtool.Mp4MergeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class OriginalShowActivity extends BaseCameraActivity {

    static final String TAG = OriginalShowActivity.class.getSimpleName();
    public static final int MSG_ACTIVE_IMMEDIATELY = 0;
    /**
     * Message ids for the state machine; the shutter id is derived as one past
     * MSG_ACTIVE_IMMEDIATELY, so it equals 1.
     */
    public static final int MSG_SHUTTER_BUTTON_CLICK = MSG_ACTIVE_IMMEDIATELY + 1;
    public static final int DROP_FRAME_COUNT_ON_SWITCH_CAMERA = 1;

    /**
     * Take length limits in milliseconds: the next button appears only after more than 3500 ms of
     * recorded time, and recording finishes on its own at 60000 ms, which is also the progress bar
     * maximum.
     */
    public static final int OS_MIN_VIDEO_DURATION = 3500;
    public static final int OS_MAX_VIDEO_DURATION = 60000;

    /**
     * Static and shared by every instance; the index in this list is the adapter position that
     * selectFilter receives, so the order here is the display order.
     */
    private static List<CameraFilter> FILTERS = new ArrayList<>();
    static {
        FILTERS.add(new CameraFilter("cameftShengdai", false, R.string.effect_origin, R.drawable.f_thumb_camera_shengdai, 245, 0));
        FILTERS.add(new CameraFilter("lenghong", false, R.string.filter_lenghong, R.drawable.f_thumb_camera_lenghong, 1003, 0));
        FILTERS.add(new CameraFilter("makalong", false, R.string.filter_makalong, R.drawable.f_thumb_camera_makalong, 1001, 0));
        FILTERS.add(new CameraFilter("gehuang", false, R.string.filter_gehuang, R.drawable.f_thumb_camera_gehuang, 1002, 0));
        FILTERS.add(new CameraFilter("cameftMoscow", false, R.string.filter_ptu_zipai_maplered, R.drawable.f_thumb_camera_moscow, 273, 0));
        FILTERS.add(new CameraFilter("cameftDanya", false, R.string.filter_weico_film, R.drawable.f_thumb_camera_yanjing, 12, 0));
        FILTERS.add(new CameraFilter("heisenlin", false, R.string.filter_heisenlin, R.drawable.f_thumb_camera_heisenlin, 1000, 0));
    }

    @BindView(R.id.filter_list)
    RecyclerView mFilterList;
    private FilterAdapter mFilterAdapter;

    @BindView(R.id.music_show_overlay_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.original_local_cover)
    AsyncImageView mLocalVideo;

    @BindView(R.id.original_btn_actor_show)
    TextView mBtnActorShow;

    @BindView(R.id.btn_switch_music_show)
    TextView mBtnMusicShow;

    @BindView(R.id.original_btn_switch_camera)
    ImageView mBtnSwitchCamera;

    @BindView(R.id.original_btn_shutter)
    ImageView mBtnShutter;

    @BindView(R.id.original_btn_next)
    TextView mBtnNext;

    @BindView(R.id.original_btn_filter_toggle)
    ImageView mFilterToggle;

    @BindView(R.id.original_shutter_bar)
    ViewGroup mShutterBar;

    @BindView(R.id.original_progress)
    ProgressBar mProgressBar;

    /**
     * Set by selectFilter; null until a filter is picked.
     */
    CameraFilter mCurrentFilter;

    /**
     * Output of the current take, created in startRecord; mergeSegments renames the processed file
     * over it when processing succeeds.
     */
    File mVideoFile;

    /**
     * Created once in initAudioRecorder and reused by every startRecord, so startRecord needs
     * initAudioRecorder to have run first; mergeSegments deletes it after the M4A conversion.
     */
    private File mPcmFile;

    /**
     * Written by mergeSegments on the IO thread.
     */
    File mM4aFile;
    RelativeLayout mOverlayView;

    /**
     * Encoder for the current take; non-null only between startRecord and releaseRecorder.
     */
    private MyRecorder mRecorder;

    private AudioRecorder mAudioRecorder;
    private rx.Subscription mInitAudioSubscription;
    private rx.Subscription	mProgressSubscription;

    /** The size the take is recorded at (portrait). */
    int mVideoWidth = 540;
    int mVideoHeight = 960;

    /**
     * Start of the take; resumeRecording moves it forward by each pause length, so now minus start
     * counts recorded time only. Example: start 1000, pause at 5000, resume at 8000 gives start
     * 4000, so at 9000 the take reads 5000 ms.
     */
    private long mStartTime;
    private long mPauseTime;

    private RecordWaitDialog mWaitDialog;

    /**
     * Compared by identity against getCurrentState() and passed to moveTo.
     */
    RecordStateMachine mStateMachine;
    RecordIdleState mStateIdle;
    RecordingState mStateRecording;
    PausedState mStatePaused;
    FinishedState mStateFinished;
    DiscardState mStateDiscard;

    SurfaceTexture      mSurfaceTexture;
    /**
     * Stays -1 until onCameraReady finds that the preview pixel count differs from the recording
     * size, and is then set to 1.
     */
    int                 mPreviewAdjust = -1;

    /**
     * Id of the last selected filter, sent with filter-panel reports; 0 until a filter is picked.
     */
    long mMaterialId;

    static final Object LOCK = new Object();

    /**
     * Below API 18 this shows an alert and starts nothing. Otherwise it copies all extras from the
     * given intent, maps type to a SOURCE extra (type 0 gives "10", type 6 gives "7", any other
     * type adds none), and always stores the raw type as activity_from.
     */
    public static void performStartActivity(Activity activity, int type, Intent intent) {
        if (Build.VERSION.SDK_INT < 18) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.report_not_support_with_below_43)
                    .setPositiveButton(R.string.confirm, null)
                    .show();
            return;
        }

        Intent i = new Intent(activity, OriginalShowActivity.class);

        if (intent != null && intent.getExtras() != null) {
            i.putExtras(intent.getExtras());
        }

        switch (type) {
            case 0:
                i.putExtra("SOURCE", String.valueOf(10));
                break;
            case 6:
                i.putExtra("SOURCE", String.valueOf(7));
                break;
            default:
                break;
        }

        i.putExtra("activity_from", type);

        activity.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupPreview();

        // Created after super.onCreate; onBackPressed checks for a null machine, so back presses
        // before this point take the default path.
        mStateMachine = new RecordStateMachine(this);
        mStateMachine.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void setupPreview() {
        videoPreview.setVisibility(View.VISIBLE);
        videoPreview.setListener(new OriginalShowPreviewListener(this));
    }

    @Override
    protected View createOverlayView() {
        // Views are bound from the overlay rather than the activity layout, so the @BindView
        // fields can be used only after this runs.
        mOverlayView = (RelativeLayout) layoutInflater.inflate(R.layout.original_show_overlay, overlayRoot, false);
        ButterKnife.bind(this, mOverlayView);

        setSupportActionBar(mToolbar);
        setTitle(null);
        mProgressBar.setMax(OS_MAX_VIDEO_DURATION);

        // Each button ignores further taps for 500 ms after one is accepted, so a quick double tap
        // cannot post two shutter messages or start two merges.
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnSwitchCamera).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(aVoid -> onSwitchCameraTapped(aVoid));
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnShutter)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onShutterTapped(aVoid));
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnNext).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(aVoid -> onNextTapped(aVoid));

        mLocalVideo.setOnClickListener(new LocalVideoClickListener(this));

        // the shutter is enabled once the audio recorder has been initialized
        mBtnShutter.setEnabled(false);
        // After one second on the main thread the audio recorder is initialized and the shutter is
        // enabled; the shutter is enabled even when init returns an error, after the error dialog
        // has been raised. onDestroy cancels this if the screen closes first.
        mInitAudioSubscription = rx.Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> initAudioRecorder(aLong));

        setupFilterList();

        return mOverlayView;
    }

    /**
     * These handlers only post messages; what happens depends on the machine's current state.
     */
    private void onShutterTapped(Void aVoid) {
        mStateMachine.sendMessage(MSG_SHUTTER_BUTTON_CLICK);
    }

    private void onSwitchCameraTapped(Void aVoid) {
        mStateMachine.sendMessage(RecordStateMachine.MSG_SWITCH_CAMERA);
    }

    /**
     * Moving to the finished state before starting the merge makes later progress ticks return
     * early, because they act only in the recording state.
     */
    private void onNextTapped(Void aVoid) {
        mStateMachine.moveTo(mStateFinished);
        finishRecording();
    }

    /**
     * Creates the shared PCM temp file and a first AudioRecorder over it. A non-zero init code
     * shows the error dialog with finishSelf false, so the screen stays open. startRecord releases
     * this recorder and builds a new one on the same path.
     */
    private void initAudioRecorder(Long aLong) {
        mPcmFile = MediaPathUtil.createTempFile(".pcm");
        mAudioRecorder = new AudioRecorder(mPcmFile.getAbsolutePath());
        int ret = mAudioRecorder.init();
        if (ret != 0) {
            onAudioRecorderInitError(ret, false);
        }

        mBtnShutter.setEnabled(true);
    }

    private void setupFilterList() {
        // The selection callback passes the adapter position straight into FILTERS via
        // selectFilter.
        mFilterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mFilterAdapter = new FilterAdapter(FILTERS, 0);
        mFilterList.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnFilterSelectedListener(position -> selectFilter(position));
    }

    /**
     * Sends the filter id and its first parameter to the preview, then records the filter as
     * current and its id as the material id for reports; position must be a valid FILTERS index.
     */
    final void selectFilter(int position) {
        CameraFilter filter = FILTERS.get(position);
        videoPreview.switchFilter(filter.filterId, filter.params[0]);
        mCurrentFilter = FILTERS.get(position);

        mMaterialId = filter.filterId;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is opened with argument 1 on every resume; onPause here only calls super.
        super.openCamera(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the filter panel is open, a touch-down outside the list's on-screen rectangle
        // closes the panel through the toggle, sends a report and is consumed, so the views
        // underneath never see it. Touches inside the list, or any touch while the panel is
        // closed, dispatch normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mFilterList != null) {
            if (mFilterToggle.isSelected()) {
                Rect rect = new Rect();
                mFilterList.getGlobalVisibleRect(rect);
                // a touch outside the filter list closes it
                if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                    mFilterToggle.performClick();
                    DataReporter.getInstance().submit(ReportInfo.create(21, 3).setMaterialid(String.valueOf(mMaterialId)));
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Error codes 1 and 2 get their own messages, and any other code gets a generic one. The
     * dialog cannot be cancelled, so confirm is its only exit, and finishSelf decides whether
     * confirming also closes the activity.
     */
    public void onAudioRecorderInitError(int error, boolean finishSelf) {
        String msg;
        switch (error) {
            case 1:
                msg = "录音文件不存在";
                break;
            case 2:
                msg = "录音器逻辑内存不足";
                break;
            default:
                msg = "录音器初始化失败";
                break;
        }

        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onInitErrorConfirmed(finishSelf, dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    final void onInitErrorConfirmed(boolean finishSelf, DialogInterface dialog, int i) {
        if (finishSelf) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: the pending audio-init timer, the video encoder, the audio recorder, the
        // progress timer, and finally the wait dialog so it is not left showing.
        super.onDestroy();

        if (mInitAudioSubscription != null) {
            mInitAudioSubscription.unsubscribe();
            mInitAudioSubscription = null;
        }

        releaseRecorder();
        releaseAudioRecorder();
        unsubscribeProgress();
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @OnClick({R.id.original_btn_actor_show, R.id.btn_switch_music_show})
    public void switchRecorderMode(View view) {
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MaterialLibraryTabActivity.class);

        int materialType;
        if (view.getId() == R.id.btn_switch_music_show) {
            materialType = 1;
        } else {
            materialType = 0;
        }
        intent.putExtra("material_type", materialType);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }

    @OnClick(R.id.original_btn_filter_toggle)
    public void onFilterToggleClick() {
        if (mFilterToggle.isSelected()) {
            mShutterBar.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            mFilterToggle.setSelected(false);
        } else {
            mShutterBar.setVisibility(View.GONE);
            mToolbar.setVisibility(View.INVISIBLE);
            mFilterToggle.setSelected(true);

            DataReporter.getInstance().submit(ReportInfo.create(21, 3).setMaterialid(String.valueOf(mMaterialId)));
        }
    }

    /**
     * Reopens the camera, then compares pixel counts against 540x960 = 518400; a 1280x720 preview
     * (921600) sets mPreviewAdjust to 1. A matching size leaves the field unchanged.
     */
    protected void onCameraReady() {
        closeCamera();
        openCamera(1);

        // the preview size differs from the recording size
        if ((cameraParameters != null) && (cameraParameters.getPreviewSize().width * cameraParameters.getPreviewSize().height != mVideoWidth * mVideoHeight)) {
            mPreviewAdjust = 1;
        }

        DataReporter.getInstance().submit(ReportInfo.create(21, 2));
    }

    // region 视频录制管理
    private void releaseRecorder() {
        // Detaches the encoder from the preview first (null recorder, zero size), so frames stop
        // arriving before the encoder is stopped and its input surface released. Does nothing when
        // either the recorder or the preview is null.
        if (mRecorder != null && videoPreview != null) {
            videoPreview.startRecording((MyRecorder) null, 0, 0);

            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.releaseInputSurface();
                mRecorder = null;
            }
        }
    }

    private void releaseAudioRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    private void unsubscribeProgress() {
        // Acts only on a live subscription and then clears the field, so repeated calls do
        // nothing.
        if (mProgressSubscription != null && !mProgressSubscription.isUnsubscribed()) {
            mProgressSubscription.unsubscribe();
            AppLog.e(TAG, "mRecordProgressSbp.unsubscribe()");
            mProgressSubscription = null;
        }
    }

    private void startProgressTimer() {
        // Cancels any existing timer first so only one ticker runs. Ticks arrive every 40 ms on
        // the main thread, and ticks are dropped when the subscriber falls behind.
        unsubscribeProgress();
        mProgressSubscription = rx.Observable.interval(40L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(aLong -> onProgressTick(aLong));
    }

    /**
     * Does nothing outside the recording state. Example: at 3600 ms the next button becomes
     * visible; at 60000 ms or more the take moves to finished and starts the merge instead of
     * updating the bar.
     */
    private void onProgressTick(Long aLong) {
        if (mStateMachine.getCurrentState() != mStateRecording) {
            return;
        }

        int ms = (int)(System.currentTimeMillis() - mStartTime);

        if (ms > OS_MIN_VIDEO_DURATION) {
            if (mBtnNext.getVisibility() != View.VISIBLE) {
                mBtnNext.setVisibility(View.VISIBLE);
            }
        }

        if (ms >= OS_MAX_VIDEO_DURATION) {
            mStateMachine.moveTo(mStateFinished);
            finishRecording();
        } else {
            mProgressBar.setProgress(ms);
        }
    }

    final void startRecord() {
        // Clears any previous encoder, audio recorder and timer, then builds a fresh AudioRecorder
        // over the same PCM path. If init fails, the error dialog closes the screen on confirm and
        // no video recorder is created.
        releaseAllRecording();

        mAudioRecorder = new AudioRecorder(mPcmFile.getAbsolutePath());
        int ret = mAudioRecorder.init();
        if (ret != 0) {
            onAudioRecorderInitError(ret, true);
            return;
        }

        mAudioRecorder.setOnErrorListener(error -> onAudioRecordError(error));

        // audio recorder start
        mAudioRecorder.start();

        // Each take gets a new video file. The encoder is prepared before it is handed to the
        // preview at the fixed recording size.
        mVideoFile = MediaPathUtil.createVideoFile();
        mRecorder = new MyRecorder(mVideoWidth, mVideoHeight, mVideoFile.getAbsolutePath());
        mRecorder.prepareEncoder();
        videoPreview.startRecording(mRecorder, mVideoWidth, mVideoHeight);

        // The start time is taken after both recorders are running, and the progress timer starts
        // from it.
        mStartTime = System.currentTimeMillis();
        startProgressTimer();

        DataReporter.getInstance().submit(ReportInfo.create(21, 5));
    }

    final void onAudioRecordError(int error) {
        // Only audio is stopped here; the video encoder and the progress timer keep running.
        mAudioRecorder.stop();

        ToastUtils.show(this, R.string.music_show_audio_recorder_fail);
    }

    final void pauseRecording() {
        // Records the pause moment for resumeRecording, stops progress ticks and pauses audio;
        // nothing here touches the video encoder.
        mPauseTime = System.currentTimeMillis();
        unsubscribeProgress();
        mAudioRecorder.pause();

        DataReporter.getInstance().submit(ReportInfo.create(21, 4));
    }

    final void resumeRecording() {
        mStartTime += System.currentTimeMillis() - mPauseTime;
        startProgressTimer();
        mAudioRecorder.resume();
    }

    private void releaseAllRecording() {
        // Timer first, so no tick runs against recorders that are being released.
        unsubscribeProgress();
        releaseRecorder();
        releaseAudioRecorder();
    }

    private void finishRecording() {
        // mergeSegments runs on the IO scheduler, and its completion is delivered to
        // VideoMergeSubscriber on the main thread.
        rx.Observable.just(Integer.valueOf(0))
                .subscribeOn(Schedulers.io())
                .doOnNext(integer -> mergeSegments())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new VideoMergeSubscriber(this));
    }

    /**
     * Runs on an IO thread and releases every recorder first. The processed video goes to a new
     * file and is renamed over mVideoFile when handlePausedVideo returns 0; otherwise the error is
     * logged and the raw file is kept.
     */
    final void mergeSegments() {
        releaseAllRecording();

        File output = MediaPathUtil.createVideoFile();

        if (Mp4MergeUtil.handlePausedVideo(mVideoFile.getAbsolutePath(), output.getAbsolutePath()) == 0) {
            output.renameTo(mVideoFile);
        } else {
            AppLog.e(TAG, "Mp4MergeUtil.handlePausedVideo error");
        }

        // pcm to m4a
        mM4aFile = MediaPathUtil.createTempFile(".m4a");
        // Any file createTempFile left at this path is removed before the PCM is converted into
        // it, and the PCM file is deleted after the conversion.
        FileUtils.delete(mM4aFile);
        M4aUtil.savePcm2M4a(mPcmFile.getAbsolutePath(), mM4aFile.getAbsolutePath());
        FileUtils.delete(mPcmFile);
    }
    // endregion

    public synchronized void showVideoWaitCompleteDialog(boolean isShowing) {
        if (isFinishing()) {
            return;
        }

        if (mWaitDialog == null) {
            mWaitDialog = new RecordWaitDialog(this);
        }

        if (isShowing) {
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
                AppLog.i(TAG, "[showVideoWaitCompleteDialog] : show");
            }
        } else if (mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            AppLog.i(TAG, "[showVideoWaitCompleteDialog] : dismiss.");
        }
    }

    // region exit
	@Override
	public void onBackPressed() {
        // Because && binds tighter than ||, the default back behaviour applies when there is no
        // machine yet, or when the state is neither recording nor paused; only an active or paused
        // take gets the choice sheet.
        if (mStateMachine == null || mStateMachine.getCurrentState() != mStateRecording && mStateMachine.getCurrentState() != mStatePaused) {
            super.onBackPressed();
            return;
        }

        final ActionSheetDialog dialog = new ActionSheetDialog(this, false);
        dialog.addButton(getResources().getString(R.string.replay), 0, view -> onDiscardConfirmed(dialog, view));
        dialog.addButton(getResources().getString(R.string.preview_exit_recorder), 0, view -> onExitConfirmed(view));
		dialog.show();
	}

    /**
     * Stops everything and moves to the discard state while the screen stays open; onExitConfirmed
     * does the same cleanup but finishes the activity.
     */
    private void onDiscardConfirmed(final ActionSheetDialog dialog, View view) {
        releaseAllRecording();
        unsubscribeProgress();

        mStateMachine.moveTo(mStateDiscard);

        dialog.dismiss();
    }

    private void onExitConfirmed(View view) {
        releaseAllRecording();
        unsubscribeProgress();

        finish();
    }
    // endregion

    final void loadLastVideoThumb() {
        System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = MediaQuery.query(this, 1);
            cursor.moveToFirst();
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }

            mLocalVideo.loadImage(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
