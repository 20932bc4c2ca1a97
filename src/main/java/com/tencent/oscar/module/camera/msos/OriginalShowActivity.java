/*
 * Runs a segmented camera recording screen. The user records several short clips, with video going
 * through an HCRecorder attached to the camera preview and audio going to a PCM file that is
 * converted to M4A. The user can replay or delete the last clip, then finish to merge all clips
 * into one video file and one audio file. A RecordStateController holds idle, paused, recording,
 * replay and finished state objects and receives shutter messages and state switches, while this
 * activity's methods do the recorder, file and UI work. Each segment's paths and start and pause
 * timestamps are kept in parallel lists, both in memory and in an UnfinishedRecord that is saved
 * after each change, so onCreate can restore an interrupted session. A 40 ms timer shows the Next
 * button once a segment passes 3500 ms and finishes automatically at 9700 ms.
 */
package com.tencent.oscar.module.camera.msos;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.common.M4aUtil;
import com.tencent.common.Mp4Decoder;
import com.tencent.common.mediacodec.HCRecorder;
import com.tencent.component.utils.Log2;
import com.tencent.component.utils.Toaster;
import com.tencent.component.widget.AsyncImageView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.common.storage.FileManager;
import com.tencent.oscar.base.utils.FileUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.download.DownloadStatus;
import com.tencent.oscar.model.UnfinishedRecord;
import com.tencent.oscar.module.camera.CameraPlayerManager;
import com.tencent.oscar.module.camera.FilterAdapter;
import com.tencent.oscar.module.camera.audio.AudioRecorder;
import com.tencent.oscar.module.camera.view.VideoWaitDialog;
import com.tencent.oscar.module.library.MaterialLibraryTabActivity;
import com.tencent.oscar.module.material.MaterialManager;
import com.tencent.oscar.module.selector.LocalAlbumActivity;
import com.tencent.oscar.module.selector.MediaQuery;
import com.tencent.oscar.utils.AutoSelectListener;
import com.tencent.oscar.utils.FilterDownloadHelper;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.UnfinishedRecordStore;
import com.tencent.oscar.utils.animation.PulseAnimator;
import com.tencent.oscar.utils.event.EventBusHelper;
import com.tencent.oscar.utils.eventbus.events.FilterDownloadEvent;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.OscarProgressView;
import com.tencent.oscar.widget.dialog.ActionSheetDialog;
import com.tencent.vtool.Mp4MergeUtil;
import com.tencent.xffects.effects.PlayerListener;
import com.tencent.xffects.effects.ThemeEffect;
import com.tencent.xffects.effects.XEngineView;
import com.tencent.xffects.effects.param.FilterEffectParam;
import com.tencent.xffects.model.FilterDesc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * View.OnClickListener is used only for taps on the overlay during playback. PlayerListener keeps
 * a separate audio player in step with the XEngineView playback.
 */
public class OriginalShowActivity extends CameraActivityBase
        implements View.OnClickListener, AutoSelectListener, PlayerListener
{
    /**
     * Message codes for RecordStateController.sendMessage. onShutterPressed sends
     * MSG_SHUTTER_BUTTON_CLICK.
     */
    public static final int MSG_ACTIVE_IMMEDIATELY = 0;
    public static final int MSG_SHUTTER_BUTTON_CLICK = 1;

    static final Object LOCK = new Object();

    static final String TAG2 = OriginalShowActivity.class.getSimpleName();

    RecordStateController recordState;
    private AudioRecorder audioRecorder;
    private Subscription progressSubscription;


    /**
     * Segment limits in milliseconds, compared with differences of System.currentTimeMillis. Past
     * the minimum the Next button appears; at the maximum, recording switches to finished and
     * merges.
     */
    public static final int OS_MIN_VIDEO_DURATION = 3500;
    public static final int OS_MAX_VIDEO_DURATION = 9700;

    @BindView(R.id.original_show_shutter_bar)
    ViewGroup mShutterBar;

    @BindView(R.id.original_show_btn_shutter)
    ImageView mBtnShutter;

    @BindView(R.id.original_show_switch_record_material)
    LinearLayout mShutterBarRoot;

    @BindView(R.id.original_show_shutter_progress_bar)
    OscarProgressView mProgressBar;

    @BindView(R.id.original_show_video_preview)
    XEngineView mVideoView;

    @BindView(R.id.original_show_btn_del_last_video)
    ImageView mDelLastBtn;

    @BindView(R.id.original_show_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.original_show_filter_list)
    RecyclerView mFilterList;

    @BindView(R.id.original_show_filter_switch_toggle)
    ImageView mFilterToggle;

    @BindView(R.id.original_show_btn_switch_actor_lip)
    TextView mBtnActorShow;

    @BindView(R.id.btn_switch_music_show)
    TextView mBtnMusicShow;

    @BindView(R.id.original_show_btn_switch_camera)
    ImageView mBtnSwitchCamera;

    @BindView(R.id.original_show_local_video)
    AsyncImageView mLocalVideo;

    @BindView(R.id.original_show_record_finish)
    TextView mBtnNext;

    /**
     * Every startRecordSegment call sets pendingRestart to true and stores in fromPause whether
     * the segment continues an existing recording.
     */
    boolean pendingRestart = true;
    boolean fromPause;

    RelativeLayout overlayView;

    private FilterAdapter filterAdapter;
    private LinearLayoutManager filterLayoutManager;

    private VideoWaitDialog waitDialog;

    /**
     * Filled in setupFilterList. The positions passed to applyFilterAt index into this list.
     */
    List<FilterDesc> filterList = new ArrayList<>();
    /**
     * Holds FilterDesc.defaultInstance until a filter is picked. Its name is reported when the
     * filter panel is opened or closed by an outside tap.
     */
    FilterDesc selectedFilter = FilterDesc.defaultInstance;

    /**
     * Matched against FilterDesc.category in getDefaultFilterIndex to pick the initially selected
     * filter.
     */
    private int defaultFilterId = 1003;

    /**
     * Parallel lists: entry i of each is the video and the M4A audio of segment i. Every change is
     * mirrored into unfinishedRecord's lists so that a saved session can be restored with matching
     * lengths.
     */
    private ArrayList<String> videoFiles = new ArrayList<>();
    private ArrayList<String> audioFiles = new ArrayList<>();

    private File pcmFile;
    File videoFile;
    File audioFile;

    boolean audioInitFailed;
    SurfaceTexture surfaceTexture;

    HCRecorder videoRecorder;

    /**
     * Wall-clock pause time per segment in ms. Paired with startTimes at the same index, pause
     * minus start gives that segment's length.
     */
    private ArrayList<Long> pauseTimes = new ArrayList<>();

    long lastPauseTime;

    /**
     * Start of the current or last segment. updateRecordProgress measures elapsed recording time
     * from it.
     */
    long lastStartTime;

    ArrayList<Long> startTimes = new ArrayList<>();

    /**
     * Persisted copy of the segment lists. It is non-null after loadUnfinishedRecord, which the
     * delete, pause and merge paths depend on.
     */
    UnfinishedRecord unfinishedRecord;

    boolean restoredUnfinished = false;

    /**
     * These are compared by identity with recordState.getCurrentState() throughout, so each check
     * matches only the same instance.
     */
    IdleState idleState;
    PausedState2 pausedState;
    RecordingState2 recordingState;
    ReplayState replayState;
    FinishedState finishedState;

    public static void performStartActivity(Activity activity, int requestCode, Intent intent)
    {
        // JELLY_BEAN_MR2 is API 18. Older devices get an explanatory dialog and the screen is not
        // opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            new AlertDialog.Builder(activity).setMessage(R.string.report_not_support_with_below_43)
                    .setPositiveButton(R.string.confirm, null).show();
            return;
        }
        Intent oIntent = new Intent(activity, OriginalShowActivity.class);
        // The caller's extras are carried over, so this screen can pass them on again through new
        // Intent(getIntent()).
        if (intent != null)
        {
            oIntent.putExtras(intent.getExtras());
        }
        // Maps the request code to a SOURCE extra: 0 gives "10", 6 gives "7", and any other code
        // adds no SOURCE. The raw code is always passed as activity_from.
        switch (requestCode)
        {
            case 0:
                oIntent.putExtra("SOURCE", String.valueOf(10));
                break;
            case 6:
                oIntent.putExtra("SOURCE", String.valueOf(7));
                break;
            default:
                break;
        }
        oIntent.putExtra("activity_from", requestCode);
        activity.startActivity(oIntent);
    }

    @Override
    protected View getOverlayView()
    {
        // The overlay is drawn above the camera preview. ButterKnife binds the @BindView fields
        // from it, so none of those fields can be used before this method runs.
        overlayView = (RelativeLayout) inflater.inflate(R.layout.original_show_overlay, overlayRoot, false);
        ButterKnife.bind(this, overlayView);
        setSupportActionBar(mToolbar);
        setTitle(null);

        // The arguments are the maximum first, then the minimum.
        mProgressBar.setDurationLimits(OS_MAX_VIDEO_DURATION, OS_MIN_VIDEO_DURATION);

        // Each click stream keeps only the first click in any 500 ms window, so a quick double tap
        // cannot switch the camera, press the shutter or start the merge twice.
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnSwitchCamera)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::onSwitchCameraClick);

        com.jakewharton.rxbinding.view.RxView.clicks(mBtnShutter)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::onShutterPressed);

        com.jakewharton.rxbinding.view.RxView.clicks(mBtnNext)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::onRecordFinishClick);

        mLocalVideo.setOnClickListener(this::openLocalAlbum);

        // The shutter stays disabled until prepareAudioRecording enables it when the 1000 ms timer
        // below fires.
        mBtnShutter.setEnabled(false);

        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::prepareAudioRecording);

        mDelLastBtn.setOnClickListener(this::onDeleteLastClick);

        // The playback view ignores taps. Leaving playback is handled by the overlay click
        // listener that playLastVideo sets.
        mVideoView.setClickable(false);
        mVideoView.setPlayerListener(this);

        setupFilterList();

        observeShutterBarLayout();

        return overlayView;
    }

    private void onSwitchCameraClick(Void v)
    {
        bindTouchListener();
    }

    private void onShutterPressed(Void v)
    {
        recordState.sendMessage(MSG_SHUTTER_BUTTON_CLICK);
    }


    /**
     * Switches to finished before merging. mergeSegments checks for this state and stops the
     * recorders before reading their files.
     */
    private void onRecordFinishClick(Void v)
    {
        recordState.setState(finishedState);
        finishRecordingAndMerge();
    }

    private void openLocalAlbum(View v)
    {
        // Copies this screen's intent so its extras reach the album screen. RESULT_FIRST_USER is
        // used as the request code.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, LocalAlbumActivity.class);
        startActivityForResult(intent, Activity.RESULT_FIRST_USER);
        ReportInfo reportData = ReportInfo.create(27, 1);
        DataReporter.getInstance().submit(reportData);
    }


    /**
     * Picks a message for error code 1, code 2 or any other value, and shows a dialog that cannot
     * be cancelled. With abandon true, confirming the dialog finishes the activity; otherwise
     * confirming only closes it.
     */
    public void onAudioRecorderInitError(int err, boolean abandon)
    {
        String errMsg;
        switch (err)
        {
            case 1:
                errMsg = "录音文件不存在";
                break;
            case 2:
                errMsg = "录音器逻辑内存不足";
                break;
            default:
                errMsg = "录音器初始化失败";
                break;
        }
        DialogInterface.OnClickListener listener =
                (dialogInterface, which) -> onAudioInitErrorConfirmed(abandon, dialogInterface, which);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(errMsg)
                .setPositiveButton(R.string.confirm, listener)
                .setCancelable(false)
                .create();
        dialog.show();
    }


    final void onAudioInitErrorConfirmed(boolean abandon, DialogInterface dialog, int which)
    {
        if (abandon)
        {
            finish();
        }
    }

    /**
     * Runs on the main thread one second after the overlay is created. The recorder built here is
     * only initialized, not started; startAudioRecorder later releases it and builds a new one.
     * The shutter is enabled even when init fails, because this error dialog passes abandon false.
     */
    private void prepareAudioRecording(Long frameMs)
    {
        pcmFile = FileManager.createTempFile(".pcm");

        audioRecorder = new AudioRecorder(pcmFile.getAbsolutePath());
        int err = audioRecorder.init();
        if (err != 0)
        {
            onAudioRecorderInitError(err, false);
        }


        mBtnShutter.setEnabled(true);

    }

    /**
     * Two-step delete: the first tap selects the button and plays the last segment, and a second
     * tap while it is selected deletes that segment.
     */
    private void onDeleteLastClick(View v)
    {
        //删除按钮点击上报打点
        ReportInfo reportInfo = ReportInfo.create(21, 30);
        DataReporter.getInstance().submit(reportInfo);
        if (!v.isSelected())
        {
            v.setSelected(true);
            playLastVideo();
        } else
        {
            v.setSelected(false);
            delLastVideo();
        }
    }


    /**
     * Removes the last segment from memory, from unfinishedRecord and from disk. It then rewinds
     * the progress bar and timing to the previous segment and saves. Any exception is logged and
     * the remaining steps are skipped.
     */
    private void delLastVideo()
    {
        try
        {
            // Requires both lists to be non-empty. The video and audio entries are removed
            // together, so the two lists keep the same length.
            if (videoFiles.size() > 0 && audioFiles.size() > 0)
            {
                CameraPlayerManager.getInstance().stop();
                mVideoView.stop();

                String videoFile = videoFiles.get(videoFiles.size() - 1);
                String audioFile = audioFiles.get(audioFiles.size() - 1);

                videoFiles.remove(videoFile);
                unfinishedRecord.unfinishedVideoFileList.remove(videoFile);

                audioFiles.remove(audioFile);
                unfinishedRecord.unfinishedAudioFileList1.remove(audioFile);
                //需要删除视频及对应音频
                FileUtils.delete(videoFile);
                FileUtils.delete(audioFile);
            }

            // With no segments left, the playback view and Next are hidden and the filter toggle
            // is shown again.
            if (videoFiles.size() == 0)
            {
                mDelLastBtn.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.GONE);
                mFilterToggle.setVisibility(View.VISIBLE);
            }

            cameraPreview.setVisibility(View.VISIBLE);
            cameraPreview.resumePreview();

            //进度条也恢复到上一个视频结尾处
            mProgressBar.removeLastSegment();

            // Removing from the in-memory list first makes pauseTimes.size() equal to the old last
            // index, so the persisted list drops its last entry as well. For example, with 3
            // pauses, pauseTimes shrinks to 2 and the persisted list loses index 2.
            if (pauseTimes.size() > 0)
            {
                pauseTimes.remove(pauseTimes.size() - 1);
                unfinishedRecord.unfinishedPauseTimeList.remove(pauseTimes.size());
            }

            if (startTimes.size() > 0)
            {
                startTimes.remove(startTimes.size() - 1);
                unfinishedRecord.unfinishedStartTimeList.remove(startTimes.size());
            }
            // Timing moves back to the new last segment. With no segments left, both values become
            // the current time, so their difference is 0.
            if (startTimes.size() > 0)
            {
                lastStartTime = startTimes.get(startTimes.size() - 1);
            } else
            {
                lastStartTime = System.currentTimeMillis();
            }

            if (pauseTimes.size() > 0)
            {
                lastPauseTime = pauseTimes.get(pauseTimes.size() - 1);
            } else
            {
                lastPauseTime = lastStartTime;
            }

            // Hides Next when the remaining last segment is shorter than the minimum. For example,
            // start 5000 and pause 8000 give 3000, which is below 3500. With no segments the
            // difference is 0, so Next is hidden.
            if (lastPauseTime - lastStartTime < OS_MIN_VIDEO_DURATION && mBtnNext.getVisibility() == View.VISIBLE)
            {
                mBtnNext.setVisibility(View.GONE);
            }

            unfinishedRecord.hasUnfinishedRecord = true;

            UnfinishedRecordStore.save(this, unfinishedRecord);

            // Clears the listener that playLastVideo may have set, so overlay taps no longer call
            // exitVideoPlayback.
            overlayView.setOnClickListener(null);
            overlayView.setClickable(false);
        } catch (Exception e)
        {
            Logger.e(TAG2, "delLastVideo went wrong,", e);
        }
    }

    private void exitVideoPlayback()
    {
        // Only while playback is showing: stops both players and switches back to the live camera
        // preview.
        if (mVideoView.getVisibility() == View.VISIBLE)
        {
            CameraPlayerManager.getInstance().stop();
            mVideoView.stop();
            mVideoView.setVisibility(View.GONE);
            cameraPreview.setVisibility(View.VISIBLE);
            cameraPreview.resumePreview();
        }
        overlayView.setOnClickListener(null);
        overlayView.setClickable(false);

        // The selection state of the progress segment and of the delete button is reset in every
        // case, so the next delete tap starts again at the play step.
        mProgressBar.clearSelection();
        mDelLastBtn.setSelected(false);
    }

    private long getVideoDuration(String path)
    {
        // The decoder is released in finally even when getDuration throws. The exception still
        // reaches the caller; both of its callers catch it.
        Mp4Decoder decoder = null;
        try
        {
            decoder = new Mp4Decoder(path);
            return decoder.getDuration();
        } finally
        {
            if (decoder != null)
            {
                decoder.release();
            }
        }
    }

    /**
     * Builds a filter parameter that spans the whole timeline, from 0 to Long.MAX_VALUE, and hands
     * the playback view both that parameter and a separate copy of it.
     */
    final void applyFilterToVideoView()
    {
        FilterDesc selectedCache = selectedFilter;
        FilterEffectParam selected = new FilterEffectParam(selectedCache);
        selected.startTime = 0;
        selected.endTime = Long.MAX_VALUE;
        mVideoView.setFilter(selected, (FilterEffectParam) selected.copy());
    }

    private void playLastVideo()
    {
        try
        {
            // Audio goes to the shared CameraPlayerManager and video to mVideoView. onPlayStart
            // starts the audio once the video begins.
            if (videoFiles.size() > 0 && audioFiles.size() > 0)
            {
                mVideoView.setVisibility(View.VISIBLE);

                CameraPlayerManager.getInstance().setAudioPath(audioFiles.get(audioFiles.size() - 1));
                mVideoView.setVideoPath(videoFiles.get(videoFiles.size() - 1), getVideoDuration(videoFiles.get(videoFiles.size() - 1)));
                mVideoView.play();

                mProgressBar.selectLastSegment();

                // Makes a tap anywhere on the overlay end playback through onClick.
                overlayView.setOnClickListener(this);

            }
        } catch (Exception e)
        {
            Logger.e(TAG2, "playLastVideo,error:", e);
        }
    }


    /**
     * 渲染监听的回调
     *
     * @param progress
     * @param duration
     */
    @Override
    public void onProgress(int progress, int duration)
    {

    }

    /**
     * 准备阶段 可显示进度条等提示信息
     */
    @Override
    public void onPreparing()
    {
        Logger.d(TAG2, "onPreparing");
    }

    /**
     * 准备完成
     */
    @Override
    public void onPrepared(int duration)
    {

    }

    /**
     * 开始播放
     */
    @Override
    public void onPlayStart()
    {
        Logger.d(TAG2, "onPlaying");
        // When audioFiles is empty, get(-1) throws, and the catch below ignores it, so playback
        // continues without audio.
        try
        {
            CameraPlayerManager.getInstance().setAudioPath(audioFiles.get(audioFiles.size() - 1));
            CameraPlayerManager.getInstance().start();
        } catch (Exception e)
        {
            //不用处理
        }
        // Hides the live preview while the clip plays. exitVideoPlayback and delLastVideo show it
        // again.
        cameraPreview.setVisibility(View.GONE);
    }

    /**
     * 播放完毕
     */
    @Override
    public void onCompleted()
    {
        Logger.d(TAG2, "onCompleted");
        // Stops the separate audio player when the video ends.
        CameraPlayerManager.getInstance().stop();
    }

    /**
     * 渲染失败
     */
    @Override
    public void onError()
    {
        Logger.d(TAG2, "onError");
    }

    private void observeShutterBarLayout()
    {
        // Attaches a ShutterBarLayoutListener built with this activity to the shutter bar root's
        // global layout passes.
        mShutterBarRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ShutterBarLayoutListener(this));
    }

    /**
     * Returns the first index whose category equals defaultFilterId, or 0 when nothing matches or
     * the list is empty.
     */
    final int getDefaultFilterIndex()
    {
        int current = 0;
        for (int i = 0; i < filterList.size(); i++)
        {
            if (filterList.get(i).category == defaultFilterId)
            {
                current = i;
                break;
            }
        }
        return current;

    }

    private void setupFilterList()
    {
        // Reloads the filters for MaterialTypes.getOriginalShowType(), refreshes each filter's
        // download status, then builds a horizontal list with the default index preselected. It
        // uses mFilterList, so it must run after ButterKnife binding.
        filterList.clear();
        filterList.addAll(MaterialManager.getInstance().getFilters(MaterialTypes.getOriginalShowType()));

        for (FilterDesc filter : filterList)
        {
            FilterDownloadHelper.updateStatus(filter);
        }

        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFilterList.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(this, filterList, getDefaultFilterIndex());
        mFilterList.setAdapter(filterAdapter);

        filterAdapter.setOnFilterSelectListener(this::applyFilterAt);

    }

    private void applyFilterAt(int index)
    {
        // Centers the chosen item. For example, a 63 dp item at density 3 is 189 px; in a 1080 px
        // layout with no padding, the offset is (1080 - 189) / 2 = 445 px using integer division.
        int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63f, getResources()
                .getDisplayMetrics());
        int offset = (filterLayoutManager.getWidth() - itemWidth) / 2 - mFilterList.getPaddingLeft();
        filterLayoutManager.scrollToPositionWithOffset(index, offset);


        // index must be a valid index into filterList, or get throws.
        selectedFilter = filterList.get(index);
        // Only the camera preview gets the filter here. applyFilterToVideoView applies
        // selectedFilter to the playback view separately.
        cameraPreview.setFilter(selectedFilter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // While the filter panel is open, a touch-down outside the list's visible rectangle closes
        // the panel through the toggle, reports the current filter, and is consumed so no other
        // view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (mFilterList != null && mFilterToggle.isSelected())
            {
                Rect list = new Rect();
                mFilterList.getGlobalVisibleRect(list);
                if (!list.contains((int) ev.getX(), (int) ev.getY()))
                {
                    mFilterToggle.performClick();
                    ReportInfo reportData = ReportInfo.create(21, 3)
                            .setMaterialid(selectedFilter.name);
                    DataReporter.getInstance().submit(reportData);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化必须变量和控件
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Skips all recording setup when the activity is already finishing after super.onCreate.
        if (!isFinishing())
        {
            showCameraPreview();

            // recordState must exist before loadUnfinishedRecord, which may switch it to replayState.
            recordState = new RecordStateController(this);
            recordState.init();

            // The store is prepared before loadUnfinishedRecord reads from it.
            UnfinishedRecordStore.prepare(this);

            loadUnfinishedRecord();
            // Registers for FilterDownloadEvent delivery; onDestroy unregisters.
            EventBusHelper.getInstance().register(this);
        }
    }

    // Restores the segments of a previously unfinished recording, if their lists are consistent
    private void loadUnfinishedRecord()
    {
        // A missing record is replaced by a new empty one, so unfinishedRecord is non-null from
        // here on.
        unfinishedRecord = UnfinishedRecordStore.load(this);
        if (unfinishedRecord == null)
        {
            unfinishedRecord = new UnfinishedRecord();
            unfinishedRecord.hasUnfinishedRecord = true;
            unfinishedRecord.materialType = MaterialTypes.getOriginalShowType();
        }
        // A record without unfinished data is reused as a fresh record for this material type.
        // Otherwise its four lists are checked before anything is restored.
        if (!unfinishedRecord.hasUnfinishedRecord)
        {
            unfinishedRecord.hasUnfinishedRecord = true;
            unfinishedRecord.materialType = MaterialTypes.getOriginalShowType();
        } else
        {
            int videoCount = unfinishedRecord.unfinishedVideoFileList.size();
            int audioCount = unfinishedRecord.unfinishedAudioFileList1.size();
            int pauseCount = unfinishedRecord.unfinishedPauseTimeList.size();
            int startCount = unfinishedRecord.unfinishedStartTimeList.size();
            // Restores only when the video, audio, pause and start counts are equal and nonzero.
            // For example, counts of 2, 2, 2 and 1 leave the session empty.
            if (videoCount == audioCount && audioCount == pauseCount && pauseCount == startCount && videoCount != 0)
            {
                restoredUnfinished = true;
                unfinishedRecord.hasUnfinishedRecord = true;
                unfinishedRecord.materialType = MaterialTypes.getOriginalShowType();
                Log2.d(TAG2, "before setpausestate, state is:" + recordState.getCurrentState().getName());
                recordState.setState(replayState);
                videoFiles.addAll(unfinishedRecord.unfinishedVideoFileList);
                audioFiles.addAll(unfinishedRecord.unfinishedAudioFileList1);
                pauseTimes.addAll(unfinishedRecord.unfinishedPauseTimeList);
                startTimes.addAll(unfinishedRecord.unfinishedStartTimeList);
                lastStartTime = startTimes.get(0);
                // Rebuilds the progress bar one segment at a time; for example, start 1000 and
                // pause 3000 give setProgress(2000) followed by markSegment. After the loop,
                // lastStartTime and lastPauseTime hold the last segment's times.
                for (int i = 0; i < pauseTimes.size(); i++)
                {
                    lastStartTime = startTimes.get(i);
                    int segmentDuration = (int) (pauseTimes.get(i) - startTimes.get(i));
                    mProgressBar.setProgress(segmentDuration);
                    mProgressBar.markSegment();
                    lastPauseTime = pauseTimes.get(i);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed = true;
        switch (item.getItemId())
        {
            // The toolbar's home arrow goes through onBackPressed, so the discard dialog applies
            // there too.
            case android.R.id.home:
            {
                onBackPressed();
                break;
            }
            default:
            {
                consumed = super.onOptionsItemSelected(item);
                break;
            }
        }
        return consumed;
    }

    /**
     * Activity 可见
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // When the screen comes back in the finished state, the controller is put back to paused.
        if (recordState != null && recordState.getCurrentState() == finishedState)
        {
            recordState.setState(pausedState);
        }
    }

    /**
     * Activity  不可见
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cleanup runs in order: recorders, progress timer, event registration and audio playback.
        // The view's listener is cleared before release so no player callbacks arrive during
        // teardown.
        stopRecorder(null);

        releaseAudioRecorder();

        stopProgressTimer();

        EventBusHelper.getInstance().unregister(this);
        CameraPlayerManager.getInstance().stop();

        if (mVideoView != null)
        {
            mVideoView.setPlayerListener(null);
            mVideoView.release();
        }

    }


    @OnClick({R.id.original_show_btn_switch_actor_lip, R.id.btn_switch_music_show
    })
    public void switchRecorderMode(View view)
    {
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MaterialLibraryTabActivity.class);
        // Both buttons open the material library with this intent's extras. material_type is 0 for
        // original_show_btn_switch_actor_lip and 1 for btn_switch_music_show.
        int materialType = 0;
        switch (view.getId())
        {
            case R.id.original_show_btn_switch_actor_lip:
                materialType = 0;
                break;
            case R.id.btn_switch_music_show:
                materialType = 1;
                break;
        }
        intent.putExtra("material_type", materialType);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }

    @OnClick(R.id.original_show_filter_switch_toggle)
    public void onFilterToggleClick()
    {
        // A selected toggle means the filter panel is open. Opening hides the shutter bar and
        // makes the toolbar invisible; closing restores both. Only opening reports the filter
        // here.
        if (mFilterToggle.isSelected())
        {
            mShutterBar.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            mFilterToggle.setSelected(false);
        } else
        {
            mShutterBar.setVisibility(View.GONE);
            mToolbar.setVisibility(View.INVISIBLE);
            mFilterToggle.setSelected(true);
            ReportInfo reportData = ReportInfo.create(21, 3)
                    .setMaterialid(selectedFilter.name);
            DataReporter.getInstance().submit(reportData);
        }
    }


    protected void bindTouchListener()
    {

        // Switches the camera, then flags a preview restart when the camera's preview pixel count
        // differs from previewWidth times previewHeight. For example, 1280 x 720 (921600 pixels)
        // against 1920 x 1080 sets needsPreviewRestart to 1.
        requestCameraSwitch();
        switchCamera();

        // check need restart preview
        if (parameters != null)
        {
            if (parameters.getPreviewSize().width * parameters.getPreviewSize().height !=
                    previewWidth * previewHeight)
            {
                needsPreviewRestart = 1;
            }
        }
        ReportInfo reportData = ReportInfo.create(21, 2);
        DataReporter.getInstance().submit(reportData);
    }

    private void stopRecorder(final Runnable afterDone)
    {
        // With a recorder present, the callback is handed to the recorder; otherwise it runs at
        // once. Either way, a caller waiting on it, such as the semaphores in pauseRecording and
        // mergeSegments, is released.
        if (videoRecorder != null && cameraPreview != null)
        {
            videoRecorder.stopRecorder(afterDone);
            videoRecorder = null;
        } else if (afterDone != null)
        {
            afterDone.run();
        }
    }

    private void releaseAudioRecorder()
    {
        // Does nothing when no recorder exists. Nulling the field lets later calls and onDestroy
        // skip a recorder that was already released.
        if (audioRecorder != null)
        {
            audioRecorder.stop();
            audioRecorder.release();
            audioRecorder = null;
        }
    }

    private void setupVideoRecorder()
    {
        // Each segment gets a new video file sized to the preview's output dimensions.
        // pauseRecording or mergeSegments later adds its path to videoFiles.
        videoFile = FileManager.createVideoFile();

        videoRecorder = new HCRecorder(cameraPreview.getVideoOutWidth(), cameraPreview.getVideoOutHeight(), videoFile
                .getAbsolutePath());
        cameraPreview.setupRecorder(videoRecorder);
    }

    private void startAudioRecorder()
    {
        // Unlike prepareAudioRecording, an init failure here passes abandon true, so confirming
        // the dialog finishes the activity. The caller still goes on to set up the video recorder.
        releaseAudioRecorder();
        audioRecorder = new AudioRecorder(pcmFile.getAbsolutePath());
        int err = audioRecorder.init();
        if (err != 0)
        {
            onAudioRecorderInitError(err, true);
            return;
        } else
        {
            audioInitFailed = false;
        }
        if (audioRecorder != null)
        {
            audioRecorder.setOnErrorListener(this::onAudioRecorderFailed);
            audioRecorder.start();
        }
    }

    /**
     * Tears the audio recorder down and sets audioInitFailed. The next successful init in
     * startAudioRecorder clears the flag.
     */
    private void onAudioRecorderFailed(int err)
    {
        audioRecorder.stop();
        audioRecorder.release();
        audioRecorder = null;
        audioInitFailed = true;
        Toaster.show(this, R.string.music_show_audio_recorder_fail);
    }

    private void stopProgressTimer()
    {
        // Unsubscribes at most once and nulls the field, so repeated calls from pause, abandon and
        // destroy do nothing further.
        if (progressSubscription != null && !progressSubscription.isUnsubscribed())
        {
            progressSubscription.unsubscribe();
            Logger.e(TAG2, "mRecordProgressSbp.unsubscribe()");
            progressSubscription = null;
        }
    }

    final void startProgressTimer()
    {
        stopProgressTimer();

        // Ticks every 40 ms on the main thread, and ticks that arrive while the subscriber is busy
        // are dropped. Any earlier timer is stopped first, so only one timer runs at a time.
        progressSubscription = Observable.interval(40L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(this::updateRecordProgress);
    }

    private void updateRecordProgress(Long ms)
    {
        // Ticks are ignored unless the controller is in the recording state.
        if (recordState.getCurrentState() != recordingState)
        {
            return;
        }


        // Elapsed time of the current segment. For example, lastStartTime 1000 and now 5000 give
        // 4000: above 3500, so Next appears, and below 9700, so the bar advances. At 9700 or more,
        // recording switches to finished and merges.
        int timeValue = (int) (System.currentTimeMillis() - lastStartTime);

        if (timeValue > OS_MIN_VIDEO_DURATION)
        {
            if (mBtnNext.getVisibility() != View.VISIBLE)
            {
                mBtnNext.setVisibility(View.VISIBLE);
            }
        }

        if (timeValue >= OS_MAX_VIDEO_DURATION)
        {
            recordState.setState(finishedState);

            finishRecordingAndMerge();
        } else
        {
            mProgressBar.setProgress(timeValue);
        }
    }


    private void showCameraPreview()
    {
        if (cameraPreview != null)
        {
            cameraPreview.setVisibility(View.VISIBLE);
            // Hands preview events to a RecordPreviewListener that holds this activity.
            cameraPreview.setPreviewListener(new RecordPreviewListener(this));
        }

    }

    private void clearUnfinishedRecord()
    {
        // Deletes every segment file and empties all in-memory and persisted lists as well as the
        // progress bar. The record is not saved here.
        FileUtils.deleteAll(videoFiles);
        videoFiles.clear();
        unfinishedRecord.unfinishedVideoFileList.clear();

        FileUtils.deleteAll(audioFiles);
        audioFiles.clear();
        unfinishedRecord.unfinishedAudioFileList1.clear();

        pauseTimes.clear();
        unfinishedRecord.unfinishedPauseTimeList.clear();

        startTimes.clear();
        unfinishedRecord.unfinishedStartTimeList.clear();

        mProgressBar.reset();

        unfinishedRecord.hasUnfinishedRecord = true;
    }

    private void startRecordSegment(boolean fromPause)
    {
        // A fresh recording, not a resume, discards every earlier segment and resets the playback
        // view's effect.
        if (!fromPause)
        {
            clearUnfinishedRecord();
            mVideoView.setEffect(new ThemeEffect(), new EffectResetListener(this));
        }

        // pauseRecording nulls pcmFile after converting it, so each resumed segment gets a new
        // temporary PCM file.
        if (pcmFile == null)
        {
            pcmFile = FileManager.createTempFile(".pcm");
        }

        // Stops any replay of the last segment and returns to the live preview before the
        // recorders start.
        CameraPlayerManager.getInstance().stop();
        mVideoView.stop();
        mVideoView.setVisibility(View.GONE);
        cameraPreview.setVisibility(View.VISIBLE);
        cameraPreview.resumePreview();
        startAudioRecorder();

        setupVideoRecorder();

        pendingRestart = true;
        this.fromPause = fromPause;

        // With no recorded time on the progress bar, the segment counts as a fresh start even when
        // fromPause was passed.
        if (mProgressBar.getCurrentTimePoit() == 0)
        {
            this.fromPause = false;
        }
        toggleAutoExposure(true);
        ReportInfo reportData = ReportInfo.create(21, 5);
        DataReporter.getInstance().submit(reportData);
    }


    final void pauseRecording()
    {
        Log2.d(TAG2, "pauseFullRecord");

        // Blocks the calling thread until the video recorder's stop callback releases the
        // semaphore, so the video file is complete before its path is stored.
        Semaphore blocker = new Semaphore(0);
        stopRecorder(blocker::release);
        try
        {
            blocker.acquire();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        releaseAudioRecorder();

        lastPauseTime = System.currentTimeMillis();

        stopProgressTimer();

        if (mProgressBar != null)
        {
            mProgressBar.markSegment();
        }

        // Stores the segment in order: video path, converted M4A path, then pause time. Each is
        // mirrored into unfinishedRecord before a single save.
        videoFiles.add(videoFile.getAbsolutePath());
        unfinishedRecord.unfinishedVideoFileList.add(videoFile.getAbsolutePath());
        //合成PCM

        audioFile = FileManager.createTempFile(".m4a");
        FileUtils.prepareFile(audioFile);
        M4aUtil.savePcm2M4a(pcmFile.getAbsolutePath(), audioFile.getAbsolutePath());
        audioFiles.add(audioFile.getAbsolutePath());
        unfinishedRecord.unfinishedAudioFileList1.add(audioFile.getAbsolutePath());
        // The PCM source is deleted once its M4A copy exists.
        FileUtils.delete(pcmFile.getAbsolutePath());

        pauseTimes.add(lastPauseTime);
        unfinishedRecord.unfinishedPauseTimeList.add(lastPauseTime);
        unfinishedRecord.hasUnfinishedRecord = true;
        UnfinishedRecordStore.save(this, unfinishedRecord);

        // Nulling these marks the segment as stored, so mergeSegments does not add it a second
        // time.
        videoFile = null;
        pcmFile = null;

        toggleAutoExposure(false);

        ReportInfo reportData = ReportInfo.create(21, 4);
        DataReporter.getInstance().submit(reportData);
    }

    private void abandonRecording(Runnable runnable)
    {
        // Stops the timer and recorders without storing the current segment. The runnable goes to
        // stopRecorder and runs when the video recorder finishes, or at once if there is no
        // recorder.
        stopProgressTimer();

        stopRecorder(runnable);

        releaseAudioRecorder();
        mDelLastBtn.setSelected(false);
        mDelLastBtn.setVisibility(View.GONE);
    }

    private void finishRecordingAndMerge()
    {
        // The semaphore is created here and used inside mergeSegments on an io thread. The result
        // reaches MergeResultSubscriber on the main thread.
        Semaphore blocker = new Semaphore(0);

        mDelLastBtn.setSelected(false);
        mDelLastBtn.setVisibility(View.GONE);

        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .map(msg -> mergeSegments(blocker, msg))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MergeResultSubscriber(this));
    }

    private Integer mergeSegments(Semaphore blocker, Integer msg)
    {
        // Both callers set finishedState first, so this branch stops the recorders and waits for
        // the video recorder before its file is read.
        if (recordState.getCurrentState() == recordingState || recordState.getCurrentState() == finishedState)
        {
            abandonRecording(blocker::release);
            try
            {
                blocker.acquire();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // A non-null videoFile or pcmFile is a segment that was still recording when finish was
        // pressed. A segment ended by a pause was already stored and nulled by pauseRecording.
        if (videoFile != null)
        {
            videoFiles.add(videoFile.getAbsolutePath());
            unfinishedRecord.unfinishedVideoFileList.add(videoFile.getAbsolutePath());
        }


        if (pcmFile != null)
        {

            audioFile = FileManager.createTempFile(".m4a");
            FileUtils.prepareFile(audioFile);
            M4aUtil.savePcm2M4a(pcmFile.getAbsolutePath(), audioFile.getAbsolutePath());
            audioFiles.add(audioFile.getAbsolutePath());
            unfinishedRecord.unfinishedAudioFileList1.add(audioFile.getAbsolutePath());
            FileUtils.delete(pcmFile.getAbsolutePath());
        }

        unfinishedRecord.hasUnfinishedRecord = true;
        UnfinishedRecordStore.save(this, unfinishedRecord);

        File outVideoFile = FileManager.createVideoFile();
        // videoFile points at the merged output only when concat returns 0; otherwise it keeps its
        // previous value.
        int errorCode = Mp4MergeUtil.concat(videoFiles, outVideoFile.getAbsolutePath(), null);

        if (errorCode == 0)
        {
            Logger.d(TAG2, "Mp4MergeUtil.concatVideo video success," + "file list size=" + videoFiles.size());
            //拷贝到拍摄文件路径
            videoFile = outVideoFile;

        } else
        {
            Logger.e(TAG2, "Mp4MergeUtil.concatVideo video error,ret = " + errorCode);
        }


        // audioFile is replaced by the merged audio target whether or not the concatenation
        // succeeds.
        audioFile = FileManager.createTempFile(".m4a");

        errorCode = Mp4MergeUtil.concat(audioFiles, audioFile.getAbsolutePath(), null);
        if (errorCode == 0)
        {
            Logger.d(TAG2, "Mp4MergeUtil.concatVideo audio success");
        } else
        {
            Logger.e(TAG2, "Mp4MergeUtil.concatVideo audio error,ret = "
                    + errorCode);
        }

        // Returns msg unchanged; the subscriber receives it as the signal that merging has ended.
        return msg;
    }

    public synchronized void showVideoWaitCompleteDialog(boolean bShow)
    {
        // Does nothing once the activity is finishing. The dialog is created lazily, and show or
        // dismiss is skipped when it is already in that state.
        if (isFinishing())
        {
            return;
        }
        if (waitDialog == null)
        {
            waitDialog = new VideoWaitDialog(this);
        }

        if (bShow)
        {
            if (!waitDialog.isShowing())
            {
                waitDialog.show();
                Logger.i(TAG2, "[showVideoWaitCompleteDialog] : show");
            }
        } else
        {
            if (waitDialog.isShowing())
            {
                waitDialog.dismiss();
                Logger.i(TAG2, "[showVideoWaitCompleteDialog] : dismiss.");
            }
        }
    }


    private void exitRecorder(View v)
    {
        // Discards every segment, saves the now-empty record on exit, and finishes the activity.
        abandonRecording(null);
        clearUnfinishedRecord();
        stopProgressTimer();

        UnfinishedRecordStore.saveOnExit(this, unfinishedRecord);

        finish();
    }

    @Override
    public void onBackPressed()
    {
        // While recording or replaying, back opens a sheet with replay or exit instead of leaving.
        // In every other state the record is saved on exit first.
        if ( recordState != null && (recordState.getCurrentState() == recordingState || recordState.getCurrentState() == replayState))
        {
            ActionSheetDialog discardDialog = new ActionSheetDialog(this, false);
            discardDialog.addButton(getResources().getString(R.string.replay), 0, v -> onDiscardConfirmed(discardDialog, v));
            discardDialog.addButton(getResources().getString(R.string.preview_exit_recorder), 0, this::exitRecorder);

            discardDialog.show();
            return;
        }

        UnfinishedRecordStore.saveOnExit(this, unfinishedRecord);

        super.onBackPressed();
    }

    private void onDiscardConfirmed(ActionSheetDialog dialog, View v)
    {
        // Discards every segment and returns the controller to paused, so recording starts over on
        // the same screen.
        abandonRecording(null);
        clearUnfinishedRecord();
        stopProgressTimer();

        recordState.setState(pausedState);

        dialog.dismiss();


        UnfinishedRecordStore.saveOnExit(this, unfinishedRecord);
    }

    final void loadLastVideoThumbnail()
    {
        long start = System.currentTimeMillis();

        Cursor thumbCursor = null;
        try
        {
            // Shows the first row's DATA path from MediaQuery.query(this, 1) as the album button
            // image. Any Throwable is swallowed, and the cursor is closed in finally.
            thumbCursor = MediaQuery.query(this, 1);
            thumbCursor.moveToFirst();
            if (thumbCursor != null && thumbCursor.getCount() > 0)
            {
                String imgDate = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore
                        .Video.Media.DATA));
                mLocalVideo.setAsyncImage(imgDate);
            }
        } catch (Throwable e)
        {

        } finally
        {
            if (thumbCursor != null)
            {
                thumbCursor.close();
            }
        }
    }

    AnimatorSet shutterAnimator;

    private void animateShutterButton(final boolean state)
    {
        // A running pulse is cancelled before a new one is created, so only one animation drives
        // the shutter. The listener receives the requested state.
        if (shutterAnimator != null && shutterAnimator.isRunning())
        {
            shutterAnimator.cancel();
            shutterAnimator = null;
        }

        shutterAnimator = PulseAnimator.createPulse(mBtnShutter, 0, null);
        shutterAnimator.addListener(new ShutterAnimatorListener(this, state));
        shutterAnimator.start();
    }

    @Override
    public void onClick(View v)
    {
        // Set as the overlay listener only during playback, so a tap on the overlay ends the
        // replay.
        exitVideoPlayback();
    }

    @Override
    public void onEffectAutoSelect(int index)
    {

    }

    /**
     * 滤镜点击事件
     *
     * @param index
     */
    @Override
    public void onFilterAutoSelect(int index)
    {
        // Applies the filter, then syncs the adapter's highlighted index and redraws the list.
        applyFilterAt(index);
        if (filterAdapter != null)
        {
            filterAdapter.setSelectedIndex(index);
            filterAdapter.notifyDataSetChanged();
        }

    }

    @NonNull
    public void onEventBackgroundThread(FilterDownloadEvent event)
    {
        // Handles only type 2 events with an id. isCurFilter is true only when the download is
        // complete and its position is found and is the adapter's selected index.
        if (event != null && event.id != null && event.type == 2)
        {
            int position = filterAdapter.findPosition(event.id);
            TextView textView = filterAdapter.getNameView(position);
            View view = filterLayoutManager.findViewByPosition(position);
            boolean isCurFilter =
                    (event.status == DownloadStatus.ENUM_COMPLETE.ordinal() && position >= 0 && (position == filterAdapter
                            .getSelectedIndex()));
            FilterDownloadHelper.onDownloadEvent(event, position, textView, view, isCurFilter, this);
            Logger.i(TAG2, "processFilterDownloadEvent, id: " + event.id + ", status: "
                    + event.status + ", progress: " + event.progress);
        }
    }

}
