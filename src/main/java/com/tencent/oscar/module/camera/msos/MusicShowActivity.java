/*
 * Runs the music-show recording screen: the user picks an audio material, can trim its lyrics and
 * audio, records camera video in segments while the accompaniment plays, and the segments are
 * merged and handed to the effects editor. Screen state lives in a RecordStateMachine. This class
 * sends it shutter and seek messages, moves it between state objects held in fields, and checks
 * its current state before pausing, merging or handling back. Each recorded segment appends one
 * entry to parallel lists of video files, mic PCM files, accompaniment PCM files, start and pause
 * timestamps and music positions. Those lists are mirrored into an UnfinishedRecord that
 * UnfinishedRecordStore saves as a draft. A 40 ms RxJava timer feeds progress into the machine,
 * EventBus handlers receive material lists and check results, and merging runs on a background
 * thread before openEffects starts EffectsActivity.
 */
package com.tencent.oscar.module.camera.msos;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.tencent.common.M4aUtil;
import com.tencent.common.Mp4Decoder;
import com.tencent.common.Mp4Util;
import com.tencent.common.mediacodec.HCRecorder;
import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.Log2;
import com.tencent.component.utils.Toaster;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.common.storage.FileManager;
import com.tencent.oscar.base.utils.FileUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.download.DownloadStatus;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MaterialStyle;
import com.tencent.oscar.model.UnfinishedRecord;
import com.tencent.oscar.module.camera.CameraPlayerManager;
import com.tencent.oscar.module.camera.FilterAdapter;
import com.tencent.oscar.module.camera.MaterialAdapter;
import com.tencent.oscar.module.camera.MaterialSelectListener;
import com.tencent.oscar.module.camera.MaterialStyleParser;
import com.tencent.oscar.module.camera.PlayerCallback;
import com.tencent.oscar.module.camera.audio.AudioRecorder;
import com.tencent.oscar.module.camera.lyric.LyricLine2;
import com.tencent.oscar.module.camera.view.CountDownView;
import com.tencent.oscar.module.camera.view.MusicLyricsView;
import com.tencent.oscar.module.camera.view.VideoWaitDialog;
import com.tencent.oscar.module.download.MaterialDownloader;
import com.tencent.oscar.module.effects.EffectsActivity;
import com.tencent.oscar.module.library.MaterialLibraryTabActivity;
import com.tencent.oscar.module.library.event.TopicMaterialRspEvent;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.material.MaterialManager;
import com.tencent.oscar.module.share.TopicType;
import com.tencent.oscar.utils.AutoPauseGuide;
import com.tencent.oscar.utils.AutoSelectListener;
import com.tencent.oscar.utils.ZipUtils;
import com.tencent.oscar.utils.FilterDownloadHelper;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.UnfinishedRecordStore;
import com.tencent.oscar.utils.eventbus.EventBusHelper;
import com.tencent.oscar.utils.eventbus.events.FilterDownloadEvent;
import com.tencent.oscar.utils.eventbus.events.material.AddAndSelectMaterialEvent;
import com.tencent.oscar.utils.executor.response.meta.MaterialCheckEvent;
import com.tencent.oscar.utils.eventbus.events.material.RecommendedMaterialRspEvent;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.OscarProgressView;
import com.tencent.oscar.widget.dialog.ActionSheetDialog;
import com.tencent.oscar.widget.dialog.ProgressDialog;
import com.tencent.vtool.Mp4MergeUtil;
import com.tencent.xffects.effects.PlayerListener;
import com.tencent.xffects.effects.ThemeEffect;
import com.tencent.xffects.effects.XEngineView;
import com.tencent.xffects.effects.param.FilterEffectParam;
import com.tencent.xffects.model.FilterDesc;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 音乐秀录制页：跟随伴奏分段录制视频（可选录制原声），合并后进入特效编辑页。
 */
public class MusicShowActivity extends CameraActivityBase implements
        View.OnClickListener, MaterialSelectListener, AutoSelectListener,
        PlayerListener {

    static final String LOG_TAG = MusicShowActivity.class.getSimpleName();

    static final Object LOCK = new Object();
    /**
     * Message codes the state machine handles. MSG_RECORD_PROGRESS carries a position in arg2 with
     * arg1 set to -1, and MSG_MEDIA_PLAYER_SEEK carries the seek position in arg1. onDestroy
     * removes any pending MSG_RECORD_PROGRESS and MSG_ACTIVE_IMMEDIATELY messages.
     */
    public static final int MSG_ACTIVE_IMMEDIATELY = 0;
    public static final int MSG_SHUTTER_BUTTON_CLICK = 1;
    public static final int MSG_RECORD_PROGRESS = 2;
    public static final int MSG_MEDIA_PLAYER_SEEK = 5;

    /**
     * Minimum recorded length in milliseconds. It is the lower bound given to the progress bar's
     * range, and delLastVideo hides the next button again when the remaining recorded span falls
     * under it.
     */
    public static final int RECORDER_MIN_DURATION = 9 * 1000;
    /**
     * Request codes for the material library, lyric cutting and effects screens; onActivityResult
     * dispatches on them.
     */
    public static final int REQ_CODE_SELECT_MATERIAL = 1;
    public static final int REQ_CODE_CUT_LYRIC = 2;
    public static final int REQ_CODE_EFFECTS = 3;
    /**
     * Speed factors cycled by onSpeedAdjusterClick, which compares them with videoSpeed by float
     * equality; videoSpeed is otherwise set only to 1.0f or to a value restored from the draft.
     * The player runs at the reciprocal, so RECORDER_SPEED_X3 plays the music at 1 / 2.0 = 0.5.
     */
    public static final float RECORDER_SPEED_X1 = 1F;
    public static final float RECORDER_SPEED_X2 = 1.65F;
    public static final float RECORDER_SPEED_X3 = 2.0F;

    /**
     * Shared by all instances; setupFilterList clears and refills it and gives this same list to
     * FilterAdapter, so its indices are the positions used by applyFilterAt, getDefaultFilterIndex
     * and the download handler.
     */
    static List<FilterDesc> sFilters = new ArrayList<>();
    @BindView(R.id.btn_shutter)
    ImageView mBtnShutter;
    @BindView(R.id.btn_del_last)
    ImageView mDelLastBtn;
    @BindView(R.id.btn_filter)
    ImageView mFilterToggle;
    @BindView(R.id.filter_list)
    RecyclerView mFilterList;
    @BindView(R.id.menu_switch_camera)
    View mSwitchCameraMenu;
    @BindView(R.id.btn_mic_switch)
    CheckBox mBtnMicSwitch;
    @BindView(R.id.mVideoView)
    XEngineView mVideoView;
    /**
     * Root of the inflated overlay. It is hidden while the lyric-cutting screen is open and shown
     * again in onResume, and during segment playback it is made clickable so a tap exits playback
     * through onClick.
     */
    private RelativeLayout overlayRoot2;
    @BindView(R.id.btn_library)
    View mBtnLibrary;
    /**
     * Backing list of the material adapter. Index 0 may hold the cached first material; other
     * entries come from recommendation or topic responses.
     */
    private List<MaterialMetaData> materialList;
    /**
     * Entries of materialList that came from the latest recommendation response, kept so the next
     * response can remove exactly those.
     */
    private List<MaterialMetaData> recommendedMaterials;
    @BindView(R.id.material_root)
    View mMaterialRoot;
    @BindView(R.id.btn_enter_cut_lyric)
    TextView mBtnEnterCutLyric;
    @BindView(R.id.material_list)
    RecyclerView mMaterialList;
    @BindView(R.id.shutter_bar_root)
    LinearLayout mShutterBarRoot;
    @BindView(R.id.shutter_bar)
    ViewGroup mShutterBar;
    private FilterAdapter filterAdapter;
    @BindView(R.id.play_progress_bar)
    OscarProgressView mPlayProgressBar;
    @BindView(R.id.btn_replay_audio)
    View mBtnReplayAudio;
    @BindView(R.id.btn_speed_adjuster)
    ImageView mBtnSpeedAdjuster;
    @BindView(R.id.btn_cut_lyric)
    View mBtnCutLyric;
    @BindView(R.id.lyric_view)
    MusicLyricsView mMusicLyricView;
    @BindView(R.id.btn_next_menu)
    TextView mBtnNextMenu;
    @BindView(R.id.play_progress_bar_toolbar)
    Toolbar mToolbar;
    private MaterialAdapter materialAdapter;
    /**
     * True when index 0 of materialList is the cached first material, which addMaterialToList
     * replaces instead of pushing it down.
     */
    private boolean hasFirstMaterial;
    /**
     * 当前选中的音频素材
     */
    MaterialStyle materialStyle;
    /**
     * 是否已预设素材
     */
    boolean isMaterialPreset;
    /**
     * Final video handed to the effects screen: the speed-merged output, or the concatenated video
     * when that merge returns a negative code.
     */
    private String mergedVideoPath;
    boolean exitRequested;
    /**
     * 录制进度||播放进度 定时任务
     */
    private Subscription recordProgressSub;
    /**
     * 素材解析订阅
     */
    private Subscription materialParseSub;

    /**
     * 截取歌词－音频文件地址
     */
    String croppedAudioPath;

    /**
     * 录制状态机
     */
    RecordStateMachine recordStateMachine;
    /**
     * State objects used as transition targets and compared by identity with
     * recordStateMachine.getCurrentState().
     */
    MaterialSelectedState materialSelectedState;
    BackPressedState backPressedState;
    CutLyricState cutLyricState;
    PreviewState previewState;

    RecordingState recordingState;
    PausedState pausedState;
    CountDownState countDownState;
    /**
     * 回放时由伴奏与原声合成的 m4a 文件
     */
    private File tempM4aFile;

    /**
     * 来源
     */
    String source;
    /**
     * Launch type from the "activity_from" extra. initFromIntent branches on it, and the value 10
     * makes updateMicSwitch return without touching the switch.
     */
    int activityFrom;

    SurfaceTexture surfaceTexture;
    /**
     * Once a countdown view exists, cancelCountDown uses it to decide whether to cancel and force
     * the paused state.
     */
    CountDownView countDownView;
    /**
     * Video recorder for the segment in progress. stopRecorder nulls it right after asking it to
     * stop, so a non-null value means a segment is being written.
     */
    HCRecorder recorder;
    /**
     * File of the segment being recorded. pauseFullRecord moves its path into videoFileList and
     * nulls it, and mergeRecordedSegments later reuses the field for the concatenated video.
     */
    File videoFile;
    private AudioRecorder audioRecorder;
    /**
     * Set when the mic recorder reports an error mid-segment. Mixing in playLastVideo and
     * mergeRecordedSegments then uses the accompaniment PCM in place of the mic PCM.
     */
    private boolean audioRecorderFailed;
    /**
     * Mic PCM file of the current segment; it is created only when original voice is on.
     */
    File micPcmFile;
    /**
     * Accompaniment PCM target passed as the second argument to the player's setDataSource.
     * pauseFullRecord stores the filled file and opens a new one for the next segment.
     */
    File obbPcmFile;
    /**
     * Mixed voice-and-accompaniment audio produced by mergeRecordedSegments. openEffects passes
     * its path when original voice is on, so it must exist by then.
     */
    private File mixedAudioFile;
    private boolean originalVoiceOn;

    /**
     * Crop range in seconds returned by the lyric-cutting screen. The value -1 means unset, and
     * both ends must be set before they are sent back when that screen is reopened.
     */
    double cropBeginSec = -1;
    double cropEndSec = -1;

    private ProgressDialog progressDialog;

    private VideoWaitDialog waitDialog;
    /**
     * 当前选中滤镜
     */
    FilterDesc currentFilter = FilterDesc.defaultInstance;
    /**
     * 默认滤镜 id
     */
    private int defaultFilterId = 1003;
    private LinearLayoutManager filterLayoutManager;
    public int mFrameIndex = -1;
    /**
     * 录制时间戳
     */
    private long recordStartTime = -1;
    /**
     * Wall-clock milliseconds of the last pause. startFullRecord shifts recordStartTime by the gap
     * since this moment, so paused time is not counted. For example, start at 10000, pause at
     * 15000 and resume at 20000 give recordStartTime 15000, so the progress at 21000 is 6000.
     */
    private long pauseTime = -1;

    /**
     * 变速，当前倍速
     */
    float videoSpeed = 1.0f;
    /**
     * 录制的视频文件列表
     */
    private ArrayList<String> videoFileList = new ArrayList<>();
    /**
     * 录制的麦克风声音文件列表
     */
    private ArrayList<String> micPcmFileList = new ArrayList<>();
    /**
     * 录制的obb声音文件列表
     */
    private ArrayList<String> obbPcmFileList = new ArrayList<>();
    /**
     * 录制的视频帧列表
     */
    private ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    /**
     * 暂停时间列表
     */
    private ArrayList<Long> pauseTimeList = new ArrayList<>();
    /**
     * 开始录制列表
     */
    private ArrayList<Long> startTimeList = new ArrayList<>();
    /**
     * 每次开始录制时伴奏的位置列表
     */
    private ArrayList<Integer> musicTimePointList = new ArrayList<>();

    boolean hasProgress = false;
    boolean progressReset = false;

    /**
     * Music position at which the next segment's playback should start. It is the bar position,
     * scaled by videoSpeed unless original voice is on. startFullRecord divides it back by
     * videoSpeed before seeking.
     */
    int seekPosition = 0;
    private boolean resumedFromUnfinished;
    /**
     * Makes loadUnfinishedRecord read the stored draft only once per instance, even though
     * onNewIntent calls it again.
     */
    private boolean unfinishedChecked;

    /**
     * Draft mirror of the per-segment lists and settings. It is saved after each pause and each
     * deleted segment, and cleared when the user backs out, discards or exits.
     */
    UnfinishedRecord unfinishedRecord;
    /**
     * One-shot guard for finishRecording; nothing in this class resets it, so the merge starts at
     * most once from here.
     */
    boolean mergeStarted;

    /**
     * Starts this screen from another activity. Below API 18 it only shows an unsupported dialog.
     * Otherwise it copies the caller's extras, maps activityFrom to a SOURCE extra for the listed
     * launch types, and skips the start when the most recent task's top activity already has
     * MusicShowActivity in its class name.
     */
    public static void performStartActivity(Activity context, int activityFrom, Intent src) {
        if (Build.VERSION.SDK_INT < 18) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.report_not_support_with_below_43)
                    .setPositiveButton(R.string.confirm, null).show();
        } else {
            Intent dst = new Intent(context, MusicShowActivity.class);
            if (src != null) {
                dst.putExtras(src.getExtras());
            }
            //判断不同的跳转类型
            switch (activityFrom) {
                case 1:
                    dst.putExtra("SOURCE", String.valueOf(9));
                    break;
                case 6:
                    dst.putExtra("SOURCE", String.valueOf(7));
                    break;
                case 9:
                    DataReporter.getInstance().submit(ReportInfo.create(23, 1).setRet(1));
                    dst.putExtra("SOURCE", String.valueOf(11));
                    break;
                case 8:
                    dst.putExtra("SOURCE", String.valueOf(7));
                    dst.putExtra("topic_id", String.valueOf(TopicType.Oscar.ordinal()));
                    break;
                case 2:
                    DataReporter.getInstance().submit(ReportInfo.create(23, 1).setRet(2));
                    dst.putExtra("SOURCE", String.valueOf(8));
                    break;
                default:
                    break;
            }
            // Read back in initFromIntent, which hides the library and loads materials
            // based on this value.
            dst.putExtra("activity_from", activityFrom);
            // With CLEAR_TOP and SINGLE_TOP, an existing instance on top receives this intent in
            // onNewIntent instead of a second instance being created.
            dst.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String running_activity = am.getRunningTasks(1).get(0).topActivity
                    .getClassName();
            if (!running_activity.contains("MusicShowActivity")) {
                context.startActivity(dst);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is registered or started if the activity is already finishing after the base
        // onCreate.
        if (isFinishing()) {
            return;
        }
        // Both buses are registered so the onEventMainThread and onEventBackgroundThread handlers
        // receive material and filter events; onDestroy unregisters both.
        EventBusHelper.getEventBus().register(this);
        EventBusHelper.getCommonEventBus().register(this);
        initFromIntent();

        showCameraPreview();
        // Extras are parsed before the machine is built, and the machine must exist before
        // loadUnfinishedRecord, which moves it to the paused state when a draft is restored.
        recordStateMachine = new RecordStateMachine(this);
        recordStateMachine.start();

        //检查未完成的记录
        UnfinishedRecordStore.load(this);
        loadUnfinishedRecord();
    }

    /**
     * Restores a saved draft the first time it runs. A missing draft becomes a new record already
     * flagged as unfinished. A stored record that is not flagged is treated as a first visit and
     * tagged with the intent's material_id. A flagged record is restored only when every start has
     * a matching pause and at least one video exists. The lists, cropped audio path and speed are
     * then copied back, the material is checked again, and the machine moves to the paused state.
     * A missing draft therefore reaches the restore test with empty lists and restores nothing.
     */
    private void loadUnfinishedRecord() {
        // Each call starts with a blank record; only the first call replaces it with the stored
        // draft.
        unfinishedRecord = new UnfinishedRecord();
        if (!unfinishedChecked) {
            unfinishedChecked = true;
            unfinishedRecord = UnfinishedRecordStore.load(this);
            if (unfinishedRecord == null) {
                unfinishedRecord = new UnfinishedRecord();
                unfinishedRecord.hasUnfinishedRecord = true;
                unfinishedRecord.materialType = MaterialTypes.getMusicShowType();
            }
            if (!unfinishedRecord.hasUnfinishedRecord) {//作为第一次进入，进行草稿箱数据初始化
                unfinishedRecord.hasUnfinishedRecord = true;
                unfinishedRecord.materialType = MaterialTypes.getMusicShowType();
                unfinishedRecord.unfinishedMaterialId = getIntent().getExtras().getString("material_id");
            } else {//已经进行过草稿箱初始化，再次进行复原
                int videoCount = unfinishedRecord.unfinishedVideoFileList.size();
                int audioListLen1 = unfinishedRecord.unfinishedAudioFileList1.size();
                int pauseCount = unfinishedRecord.unfinishedPauseTimeList.size();
                int startCount = unfinishedRecord.unfinishedStartTimeList.size();
                int audioListLen2 = unfinishedRecord.unfinishedAudioFileList2.size();
                int musicCount = unfinishedRecord.unfinishedMusicTimePointList.size();

                // Equal counts mean the draft ended on a pause, so each stored segment has both a
                // start time and an end time.
                if (startCount == pauseCount && videoCount != 0) {
                    resumedFromUnfinished = true;
                    unfinishedRecord.hasUnfinishedRecord = true;
                    unfinishedRecord.materialType = MaterialTypes.getMusicShowType();
                    unfinishedRecord.unfinishedMaterialId = getIntent().getExtras().getString("material_id");

                    videoFileList.addAll(unfinishedRecord.unfinishedVideoFileList);
                    micPcmFileList.addAll(unfinishedRecord.unfinishedAudioFileList1);
                    obbPcmFileList.addAll(unfinishedRecord.unfinishedAudioFileList2);
                    pauseTimeList.addAll(unfinishedRecord.unfinishedPauseTimeList);
                    startTimeList.addAll(unfinishedRecord.unfinishedStartTimeList);
                    musicTimePointList.addAll(unfinishedRecord.unfinishedMusicTimePointList);

                    croppedAudioPath = unfinishedRecord.unfinishedAudioPath;

                    videoSpeed = unfinishedRecord.unfinishedVideoSpeed;
                    // A stored speed of 0 means none was saved, so normal speed is used.
                    if (videoSpeed == 0) {
                        videoSpeed = 1;
                    }

                    // unfinishedMaterialId was just overwritten with the intent's material_id, so
                    // that id is the one checked. The result arrives in
                    // onEventMainThread(MaterialCheckEvent), which parses the material.
                    String unfinishedMaterialId = unfinishedRecord.unfinishedMaterialId;
                    LifePlayApplication.getMaterialBusiness().checkMaterial(mUniqueId, unfinishedMaterialId, 3);
                    Log2.debug(LOG_TAG, "before setpausestate, state is:" + recordStateMachine.getCurrentState().getName());
                    recordStateMachine.transitionTo(pausedState);

                    // With restored segments, the speed, mic, material, filter and camera controls
                    // are hidden. delLastVideo shows the filter list and toggle again once no
                    // segment is left.
                    mBtnSpeedAdjuster.setVisibility(View.INVISIBLE);
                    mBtnMicSwitch.setVisibility(View.INVISIBLE);
                    mMaterialRoot.setVisibility(View.INVISIBLE);
                    mFilterList.setVisibility(View.INVISIBLE);
                    mFilterToggle.setVisibility(View.GONE);
                    mSwitchCameraMenu.setVisibility(View.GONE);
                    Log2.debug(LOG_TAG, "unfinished VideoSpeed:" + videoSpeed);
                }
            }
        }
    }

    /**
     * 改变当前屏幕为草稿恢复的状态
     */
    final void resumeUnfinishedRecord() {

        // 初始化原声
        try {
            // Rebuilds the paused screen from the draft. Original voice is read first because it
            // decides how the player is set up. With it on, a fresh .pcm path is passed as a
            // second setDataSource argument, the kind of file later mixed with the mic track;
            // without it, only the audio path is set. getCurrentAudioPath needs materialStyle when
            // no cropped path is stored. Any exception here is logged and the rest still runs.
            originalVoiceOn = unfinishedRecord.unfinishedOriginalVoiceOn;
            String audioPath = getCurrentAudioPath();
            if (new File(audioPath).exists()) {
                if (isOriginalVoiceOn()) {
                    obbPcmFile = FileManager.createTempFile(".pcm");
                    CameraPlayerManager.getInstance().setDataSource(audioPath, obbPcmFile.getAbsolutePath());
                    Log2.debug(LOG_TAG, "resumeUnfinishedRecord MusicPlayerSingleton setDataSource:" + audioPath + ",obbfile:" + obbPcmFile.getAbsolutePath());
                } else {
                    CameraPlayerManager.getInstance().setDataSource(audioPath);
                    Log2.debug(LOG_TAG, "resumeUnfinishedRecord MusicPlayerSingleton setDataSource:" + audioPath);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "resumeUnfinishedRecord playLastVideo,error:", e);
        }

        // 进度条和歌词
        mPlayProgressBar.setVisibility(View.VISIBLE);
        // The draft's audio duration sets the bar range only when it is positive, with
        // RECORDER_MIN_DURATION as the minimum.
        int duration = unfinishedRecord.unfinishedAudioDuration;
        Log2.debug(LOG_TAG, "checkUnfinishedRecord duration:" + duration);

        if (duration > 0) {
            mPlayProgressBar.setRange(duration, RECORDER_MIN_DURATION);
            Log2.debug(LOG_TAG, "progress set max:" + duration + ",min:" + RECORDER_MIN_DURATION);
        }
        // 变速也需要考虑进来
        recordStartTime = startTimeList.get(0);
        int startTime;
        for (int i = 0; i < pauseTimeList.size(); i++) {
            recordStartTime = startTimeList.get(i);
            startTime = (int) (pauseTimeList.get(i) - startTimeList.get(i));
            int demension = (int) (startTime / videoSpeed);
            mPlayProgressBar.setProgress(demension);
            Log2.debug(LOG_TAG, "progress set:" + demension);
            mPlayProgressBar.markSegment();
            this.pauseTime = pauseTimeList.get(i);
        }

        hasProgress = true;

        // Next segment's music position: the bar position itself with original voice on, otherwise
        // scaled by videoSpeed, as startFullRecord expects.
        if (isOriginalVoiceOn()) {
            seekPosition = mPlayProgressBar.getCurrentTimePoit();
        } else {
            seekPosition = (int) (mPlayProgressBar.getCurrentTimePoit() * videoSpeed);
            Log2.debug(LOG_TAG, "MusicPlayerSingleton.g().seekTo2:" + mPlayProgressBar.getCurrentTimePoit());
        }
        mMusicLyricView.seekTo(mPlayProgressBar.getCurrentTimePoit());
        mMusicLyricView.setVisibility(View.VISIBLE);

        // 草稿箱中恢复的歌词有两类,qrc和lrc
        if (unfinishedRecord.unfinishedLyricQrc == null) {
            mMusicLyricView.setLrcLyrics(unfinishedRecord.unfinishedAudioDuration, unfinishedRecord.unfinishedLyricLines2);
        } else {
            mMusicLyricView.setQrcLyrics(unfinishedRecord.unfinishedAudioDuration, unfinishedRecord.unfinishedLyricLines1);
        }

        // The player runs at the reciprocal of the recording speed, for example 1 / 1.65 ≈ 0.61 at
        // RECORDER_SPEED_X2.
        CameraPlayerManager.getInstance().setSpeed(1.0f / videoSpeed);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onClick sets the overlay to GONE when the lyric-cutting screen opens, so it is brought
        // back on return.
        if (overlayRoot2.getVisibility() == View.GONE) {
            overlayRoot2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen stops music playback and cancels a running countdown, which also
        // moves the machine to the paused state.
        CameraPlayerManager.getInstance().stop();

        cancelCountDown();
    }

    /**
     * Does nothing until a countdown view exists. After that, every call cancels the countdown and
     * forces the paused state, whatever state the machine is in.
     */
    public void cancelCountDown() {
        Logger.debug(LOG_TAG, "cancelCountDown");
        if (countDownView != null) {
            countDownView.cancel();
            recordStateMachine.transitionTo(pausedState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because initFromIntent and loadUnfinishedRecord read
        // getIntent(). Because of the unfinishedChecked guard, the second call only resets
        // unfinishedRecord to a blank record.
        setIntent(intent);
        initFromIntent();
        loadUnfinishedRecord();
    }

    /**
     * 设置参数
     */
    private void initFromIntent() {
        // Decides how materials are loaded from the launch type. Types 9 and 2 mark the material
        // as preset and check the intent's material_id; type 2 checks it only when present and
        // also asks for recommendations. Types 6 and 8 load topic materials by topic_id or
        // competition_id, and type 10 leaves the material unpreset. With no extras, only
        // recommendations are requested. Responses come back through the onEventMainThread
        // handlers, matched by mUniqueId. A missing activity_from reads as 0 and falls to the
        // default branch.
        if (getIntent().getExtras() != null) {
            source = getIntent().getExtras().getString("SOURCE", "");
            activityFrom = getIntent().getExtras().getInt("activity_from");
            switch (activityFrom) {
                case 9:
                    mBtnLibrary.setVisibility(View.GONE);
                    isMaterialPreset = true;
                    if (mBtnLibrary != null) {
                        mBtnLibrary.setVisibility(View.GONE);
                    }
                    LifePlayApplication.getMaterialBusiness().checkMaterial(mUniqueId,
                            getIntent().getExtras().getString("material_id"), 3);
                    break;
                case 6:
                    mBtnLibrary.setVisibility(View.GONE);
                    String topicId = getIntent().getExtras().getString("topic_id", "");
                    LifePlayApplication.getMaterialBusiness().getTopicMaterials(mUniqueId, topicId);
                    break;
                case 8:
                    mBtnLibrary.setVisibility(View.GONE);
                    LifePlayApplication.getMaterialBusiness().getTopicMaterials(mUniqueId, getIntent().getExtras().getString("competition_id", ""));
                    break;
                case 10:
                    isMaterialPreset = false;
                    if (mBtnLibrary != null) {
                        mBtnLibrary.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    isMaterialPreset = true;
                    LifePlayApplication.getMaterialBusiness().getRecommendedMaterials(mUniqueId, null, 1);
                    String materialId = getIntent().getExtras().getString("material_id", null);
                    if (!TextUtils.isEmpty(materialId)) {
                        LifePlayApplication.getMaterialBusiness().checkMaterial(mUniqueId, materialId, 2);
                    }
                    break;
                default:
                    break;
            }
        } else {
            LifePlayApplication.getMaterialBusiness().getRecommendedMaterials(mUniqueId, null, 1);
        }
    }

    /**
     * 显示相机预览并设置预览回调
     */
    private void showCameraPreview() {
        cameraPreview.setVisibility(View.VISIBLE);
        cameraPreview.setPreviewListener(new PreviewListener(this));
    }

    /**
     * 主界面的Layout
     */
    @Override
    protected View getOverlayView() {
        // ButterKnife binds the fields from overlayRoot2, so every listener setup below must come
        // after this call. The view is inflated without attaching and returned to the caller.
        overlayRoot2 = (RelativeLayout) inflater.inflate(R.layout.music_show_overlay, overlayRoot, false);
        ButterKnife.bind(this, overlayRoot2);

        setSupportActionBar(mToolbar);
        // Clearing the title after installing the toolbar leaves the toolbar without a title.
        setTitle(null);

        mSwitchCameraMenu.setOnClickListener(this);
        mBtnCutLyric.setOnClickListener(this);
        mBtnReplayAudio.setOnClickListener(this);
        mPlayProgressBar.setProgress(0);
        Log2.debug(LOG_TAG, "progress set 0");
        mBtnEnterCutLyric.setOnClickListener(this);
        mBtnLibrary.setOnClickListener(this);

        setupLyricListener();
        setupMaterialList();

        // The delete button first plays the last segment and deletes it on the next tap; see
        // togglePlayback.
        mDelLastBtn.setOnClickListener(this::togglePlayback);

        mVideoView.setClickable(false);
        // Playback events from the video view come back to onPlayStart and onCompleted in this
        // class.
        mVideoView.setPlayerListener(this);
        setupFilterList();
        observeShutterBarLayout();
        return overlayRoot2;
    }

    /**
     * Uses the view's selected flag as a two-step confirm. When unselected, a tap plays the last
     * segment and selects the button; when selected, a tap deletes that segment. exitVideoPlayback
     * clears the flag, so leaving playback restarts the sequence.
     */
    private void togglePlayback(View v) {
        ReportInfo reportInfo = ReportInfo.create(23, 14);
        DataReporter.getInstance().submit(reportInfo);

        if (!v.isSelected()) {
            v.setSelected(true);
            playLastVideo();
        } else {
            v.setSelected(false);
            delLastVideo();
        }
    }

    /**
     * Returns the position of the first filter whose category equals defaultFilterId, or 0 when
     * none matches or the list is empty.
     */
    final int getDefaultFilterIndex() {
        for (int index = 0; index < sFilters.size(); index++) {
            if (sFilters.get(index).category == defaultFilterId) {
                return index;
            }
        }
        return 0;
    }

    /**
     * 删除最后一段录制
     */
    private void delLastVideo() {
        try {
            if (videoFileList.size() > 0) {
                CameraPlayerManager.getInstance().pause();
                mVideoView.stop();
                String videoPath = videoFileList.get(videoFileList.size() - 1);
                videoFileList.remove(videoPath);
                unfinishedRecord.unfinishedVideoFileList.remove(videoPath);
                FileUtils.delete(videoPath);
            }
            if (micPcmFileList.size() > 0) {
                String audioPath = micPcmFileList.get(micPcmFileList.size() - 1);
                micPcmFileList.remove(audioPath);
                unfinishedRecord.unfinishedAudioFileList1.remove(audioPath);
                FileUtils.delete(audioPath);
            }
            if (obbPcmFileList.size() > 0) {
                // The accompaniment file is deleted before its entry is removed by index. The
                // draft list is trimmed by index too, so it must not be empty whenever
                // obbPcmFileList isn't.
                FileUtils.delete(obbPcmFileList.get(obbPcmFileList.size() - 1));
                obbPcmFileList.remove(obbPcmFileList.size() - 1);
                unfinishedRecord.unfinishedAudioFileList2.remove(unfinishedRecord.unfinishedAudioFileList2.size() - 1);
            }
            // 删除缓存的M4A文件
            if (tempM4aFile != null) {
                FileUtils.delete(tempM4aFile);
            }


            if (videoFileList.size() == 0) {
                mDelLastBtn.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                cameraPreview.setVisibility(View.VISIBLE);
                cameraPreview.resumePreview();
                mMaterialRoot.setVisibility(View.GONE);
                mFilterList.setVisibility(View.VISIBLE);
                mFilterToggle.setVisibility(View.VISIBLE);
                mBtnNextMenu.setVisibility(View.GONE);
            }
            cameraPreview.setVisibility(View.VISIBLE);
            cameraPreview.resumePreview();
            // 从音频列表中删除上一次
            if (musicTimePointList.size() > 0) {
                musicTimePointList.remove(musicTimePointList.size() - 1);
                unfinishedRecord.unfinishedMusicTimePointList.remove(unfinishedRecord.unfinishedMusicTimePointList.size() - 1);
            }

            // After the last bar segment is removed, the bar's current point is where recording
            // resumes. With original voice only seekPosition follows it. Otherwise the player is
            // moved there and seekPosition is scaled, so a point of 6000 at speed 2.0 becomes
            // 12000.
            mPlayProgressBar.removeLastSegment();
            if (isOriginalVoiceOn()) {
                seekPosition = mPlayProgressBar.getCurrentTimePoit();
            } else {
                hasProgress = false;
                CameraPlayerManager.getInstance().setPosition(mPlayProgressBar.getCurrentTimePoit());
                seekPosition = (int) (mPlayProgressBar.getCurrentTimePoit() * videoSpeed);
            }
            mMusicLyricView.seekTo(mPlayProgressBar.getCurrentTimePoit());

            // 删除最后一次录制的时间戳
            if (pauseTimeList.size() > 0) {
                pauseTimeList.remove(pauseTimeList.size() - 1);
                unfinishedRecord.unfinishedPauseTimeList.remove(unfinishedRecord.unfinishedPauseTimeList.size() - 1);
            }

            // With no pause left, pauseTime falls back to recordStartTime, making the recorded
            // span zero; otherwise it is the previous pause. Starts 10000 and 15000 with pauses
            // 15000 and 23000 leave pauseTime 15000 and, after the start list is trimmed,
            // recordStartTime 10000, a span of 5000.
            if (pauseTimeList.size() > 0) {
                pauseTime = pauseTimeList.get(pauseTimeList.size() - 1);
            } else {
                pauseTime = recordStartTime;
            }

            if (startTimeList.size() > 0) {
                startTimeList.remove(startTimeList.size() - 1);
                unfinishedRecord.unfinishedStartTimeList.remove(unfinishedRecord.unfinishedStartTimeList.size() - 1);
            }

            if (startTimeList.size() > 0) {
                recordStartTime = startTimeList.get(startTimeList.size() - 1);
            }

            UnfinishedRecordStore.save(this, unfinishedRecord);

            // Under 9000 ms recorded, the next button is hidden again; in the example above, 5000
            // < 9000 hides it.
            if (pauseTime - recordStartTime < RECORDER_MIN_DURATION && mBtnNextMenu.getVisibility() == View.VISIBLE) {
                mBtnNextMenu.setVisibility(View.GONE);
            }

            // Removes the tap-to-exit handler set by playLastVideo.
            overlayRoot2.setOnClickListener(null);
            overlayRoot2.setClickable(false);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "delLastVideo went wrong,", e);
        }
    }

    /**
     * Stops playback only if the video view is showing. It always resets the tap handler, bar
     * playback, the delete button's selected flag and the progress timer, so togglePlayback's next
     * tap plays again.
     */
    private void exitVideoPlayback() {
        if (mVideoView.getVisibility() == View.VISIBLE) {

            CameraPlayerManager.getInstance().pause();
            mVideoView.stop();

            mVideoView.setVisibility(View.GONE);
            cameraPreview.setVisibility(View.VISIBLE);
            cameraPreview.resumePreview();
        }


        overlayRoot2.setOnClickListener(null);
        overlayRoot2.setClickable(false);
        mPlayProgressBar.stopPlayback();
        mDelLastBtn.setSelected(false);
        cancelRecordProgress();
    }


    /**
     * 获取视频时长的方法
     */
    private long getVideoDuration(String path) {
        // The decoder is released in finally even if getDuration throws; the exception still
        // reaches the caller, and playLastVideo logs it.
        Mp4Decoder videoDecoder = null;
        try {
            videoDecoder = new Mp4Decoder(path);
            return videoDecoder.getDuration();
        } finally {
            if (videoDecoder != null) {
                videoDecoder.release();
            }
        }
    }

    /**
     * 为回放视频应用当前滤镜
     */
    final void applyFilterToVideoView() {
        FilterEffectParam effectParam = new FilterEffectParam(currentFilter);
        // The filter covers the whole clip: startTime 0 and endTime Long.MAX_VALUE.
        effectParam.startTime = 0;
        effectParam.endTime = Long.MAX_VALUE;
        // setFilter takes two parameter objects. The second is a copy taken after the time range
        // is set, so both cover the whole clip.
        FilterEffectParam materialParam = (FilterEffectParam) effectParam.copy();
        mVideoView.setFilter(effectParam, materialParam);
    }

    /**
     * Plays the last segment with its decoded duration and starts bar playback. With original
     * voice on and both PCM lists non-empty, it mixes the last accompaniment PCM at offset 0 into
     * a fresh temp .m4a and makes that the player's source. The accompaniment is mixed with the
     * last mic PCM, or with itself when the mic recorder failed, and only when obbPcmFile is set.
     * onPlayStart then leaves the player position alone because this file starts at the segment.
     * Any exception is logged and ends the setup where it happened.
     */
    private void playLastVideo() {
        try {
            if (videoFileList.size() > 0) {
                hasProgress = true;
                // seekPosition is kept in step with the bar, scaled by videoSpeed, as for a paused
                // screen.
                seekPosition = (int) (mPlayProgressBar.getCurrentTimePoit() * videoSpeed);
                mVideoView.setVisibility(View.VISIBLE);
                String videoPath = videoFileList.get(videoFileList.size() - 1);
                long videoDuration = getVideoDuration(videoPath);
                mVideoView.setVideoPath(videoPath, videoDuration);
                mVideoView.play();
                mPlayProgressBar.startPlayback();

                // 清理上次播放，生产的原声与伴奏合并文件
                if (tempM4aFile != null) {
                    FileUtils.delete(tempM4aFile);
                }

                if (isOriginalVoiceOn() && obbPcmFileList.size() > 0 && micPcmFileList.size() > 0) {
                    tempM4aFile = FileManager.createTempFile(".m4a");
                    // 将伴奏与原声合并并播放
                    if (obbPcmFile != null) {
                        String micPcmFile = !audioRecorderFailed ? micPcmFileList.get(micPcmFileList.size() - 1) : obbPcmFileList.get(obbPcmFileList.size() - 1);
                        M4aUtil.saveObbMicPcm2M4a(obbPcmFileList.get(obbPcmFileList.size() - 1), micPcmFile, tempM4aFile.getAbsolutePath(), 0);
                    }
                    CameraPlayerManager.getInstance().setDataSource(tempM4aFile.getAbsolutePath());
                }

                // While the clip plays, a tap on the overlay reaches onClick's default branch,
                // which calls exitVideoPlayback.
                overlayRoot2.setOnClickListener(this);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "playLastVideo,error:", e);
        }
    }

    private void observeShutterBarLayout() {
        // 监听快门栏的布局变化
        mShutterBarRoot.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    private void setupLyricListener() {
        // Dragging the lyrics reports a music position that becomes a seek request.
        mMusicLyricView.setOnLyricUpdatedListener(this::sendSeekMessage);
    }

    private void sendSeekMessage(int seekPosition) {
        // The paused-state transition is requested before the seek message is queued; arg1 carries
        // the position and arg2 is -1.
        recordStateMachine.transitionTo(pausedState);
        Message msg = recordStateMachine.obtainMessage(MSG_MEDIA_PLAYER_SEEK, seekPosition, -1);
        recordStateMachine.sendMessage(msg);
    }

    /**
     * 首次选中素材时显示自动暂停引导
     */
    private void showAutoPauseGuide() {
        // Shown at most once: both guide flags must allow it, and it is marked shown before the
        // stub is inflated, so a missing stub is not retried later.
        if (!AutoPauseGuide.shouldShowMusicGuide()) {
            return;
        }
        if (AutoPauseGuide.isMusicGuideShown()) {
            return;
        }
        AutoPauseGuide.markMusicGuideShown();
        ViewStub autoPauseViewStub = (ViewStub) findViewById(R.id.auto_pause_guide_view_stub);
        if (autoPauseViewStub != null) {
            autoPauseViewStub.setLayoutResource(R.layout.music_show_auto_pause_guide_layout);
            View autoPauseGuideView = autoPauseViewStub.inflate();
            if (autoPauseGuideView != null) {
                autoPauseGuideView.findViewById(R.id.btn_ok).setOnClickListener(v -> hideView(autoPauseGuideView, v));
            }

        }
    }

    static void hideView(View ackView, View view) {
        ackView.setVisibility(View.GONE);
    }

    /**
     * The list starts with the material cached as JSON under "first_material_music" when that
     * parses, and hasFirstMaterial records it so addMaterialToList can replace it.
     */
    private void setupMaterialList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMaterialList.setLayoutManager(mLayoutManager);
        materialList = new ArrayList<>();
        recommendedMaterials = new ArrayList<>();
        MaterialMetaData firstMaterial = JsonUtils.fromJson(RawDataCache.getInstance().getString("first_material_music"), MaterialMetaData.class);
        if (firstMaterial != null) {
            hasFirstMaterial = true;
            materialList.add(firstMaterial);
        }
        materialAdapter = new MaterialAdapter(materialList, this);
        mMaterialList.setAdapter(materialAdapter);
    }


    private void setupFilterList() {
        // The shared list is cleared first so repeated setup doesn't duplicate filters. Each
        // filter's download state is initialised before the adapter is built with the default
        // index.
        sFilters.clear();
        sFilters.addAll(MaterialManager.getInstance().getFilters(MaterialTypes.getMusicShowType()));

        for (FilterDesc filterDesc : sFilters) {
            FilterDownloadHelper.initDownloadState(filterDesc);
        }

        filterLayoutManager = new LinearLayoutManager(this);
        filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterList.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(this, sFilters, getDefaultFilterIndex());
        mFilterList.setAdapter(filterAdapter);

        filterAdapter.setOnFilterClickListener(this::selectFilterAt);

    }

    private void selectFilterAt(int position) {
        applyFilterAt(position);
    }

    @Override
    public void onMaterialSelect(MaterialMetaData materialMetaData) {
        // The selection moves the machine to materialSelectedState at once. The material itself is
        // parsed only after its check result arrives in onEventMainThread(MaterialCheckEvent).
        recordStateMachine.transitionTo(materialSelectedState);
        LifePlayApplication.getMaterialBusiness().checkMaterial(mUniqueId, materialMetaData.id, 3);

        showAutoPauseGuide();

        ReportInfo reportInfo = ReportInfo.create(23, 2).setMaterialid(materialMetaData.id);
        DataReporter.getInstance().submit(reportInfo);
    }


    /**
     * Scrolls the filter strip so the item at position sits in the middle. The offset is half of
     * the strip width minus the 63 dp item width, less the left padding. A 1080 px strip at
     * density 3 (a 189 px item) with no padding gives (1080 − 189) / 2 = 445. currentFilter then
     * drives the camera preview, playback filtering and reports.
     */
    private void applyFilterAt(int position) {
        // 控制初始化滤镜默认显示在中间位置
        int ITEM_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63, getResources().getDisplayMetrics());
        int offset = (filterLayoutManager.getWidth() - ITEM_WIDTH) / 2 - mFilterList.getPaddingLeft();
        filterLayoutManager.scrollToPositionWithOffset(position, offset);
        currentFilter = sFilters.get(position);
        cameraPreview.setFilter(currentFilter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the filter list is open (toggle selected), a finger-down outside the list's
        // visible rect closes it through the toggle's click handler and reports the current
        // filter. The event is consumed so it doesn't reach the views underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFilterList != null && mFilterToggle.isSelected()) {
                Rect rect = new Rect();
                mFilterList.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                    mFilterToggle.performClick();
                    ReportInfo reportInfo = ReportInfo.create(23, 7)
                            .setMaterialid(currentFilter.name);
                    DataReporter.getInstance().submit(reportInfo);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    final boolean isOriginalVoiceOn() {
        return originalVoiceOn;
    }

    private void updateMicSwitch(MaterialMetaData materialMetaData) {
        String type = materialMetaData.type;
        // Launch type 10 leaves the switch as it is. Otherwise setChecked fires
        // onMicSwitchCheckedChanged whenever the checked state changes, which updates
        // originalVoiceOn and may force the speed back to 1.
        if (activityFrom == 10) {
            return;
        }
        mBtnMicSwitch.setVisibility(View.VISIBLE);
        mBtnMicSwitch.setChecked(MaterialTypes.hasOriginalVoice(materialMetaData));
    }

    private void stopRecorder(Runnable onStop) {
        // Without a recorder the callback runs at once, so a caller waiting on a semaphore is not
        // left blocked. The field is cleared right after the stop is requested, before the
        // callback may have run.
        if (recorder != null) {
            recorder.stopRecorder(onStop);
            recorder = null;
        } else if (onStop != null) {
            onStop.run();
        }
    }

    /**
     * 停止并释放声音录制器
     */
    private void releaseAudioRecorder() {
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder.release();
            audioRecorder = null;
        }
    }

    /*开始视频录制*/
    private void startVideoRecorder() {
        // Each segment gets its own video file and a recorder sized to the preview's output, and
        // the preview is set up to feed it.
        videoFile = FileManager.createVideoFile();
        recorder = new HCRecorder(cameraPreview.getVideoOutWidth(), cameraPreview.getVideoOutHeight(), videoFile.getAbsolutePath());
        cameraPreview.setupRecorder(recorder);
    }

    /**
     * 开启原声时开始麦克风录音
     */
    private void startAudioRecord() {
        // Records only when original voice is on. A failed init shows a dialog that finishes the
        // activity on confirm. A successful init clears audioRecorderFailed and routes later
        // errors to onAudioRecorderFail.
        if (isOriginalVoiceOn()) {
            Log2.debug(LOG_TAG, "startAudioRecord needRecordOriginalVoice");
            micPcmFile = FileManager.createTempFile(".pcm");
            audioRecorder = new AudioRecorder(micPcmFile.getAbsolutePath());
            int ret = audioRecorder.init();
            if (ret != 0) {
                Log2.error(LOG_TAG, "onAudioRecorderInitError");
                onAudioRecorderInitError(ret, true);
            } else {
                audioRecorderFailed = false;
                audioRecorder.setOnErrorListener(this::onAudioRecorderFail);
                audioRecorder.start();
            }
        }
    }

    /**
     * 声音录音失败的回调
     */
    private void onAudioRecorderFail(int ret) {
        // Called on a mid-recording error. The recorder is released and the flag is set. The
        // segment's mic file still goes into micPcmFileList at pause, while mixing substitutes the
        // accompaniment for it.
        audioRecorder.stop();
        audioRecorder.release();
        audioRecorder = null;
        audioRecorderFailed = true;
        Toaster.show(this, R.string.music_show_audio_recorder_fail);
    }

    /**
     * 清屏与还原相关数据
     */
    private void clearRecordedSegments() {
        // Deletes every recorded video and PCM file and clears their lists together with the draft
        // mirrors. It also recycles captured frames and resets the progress bar and music
        // positions, so recording can begin again from zero.
        FileUtils.deleteAll(videoFileList);
        videoFileList.clear();
        unfinishedRecord.unfinishedVideoFileList.clear();
        FileUtils.deleteAll(micPcmFileList);
        micPcmFileList.clear();
        unfinishedRecord.unfinishedAudioFileList1.clear();
        FileUtils.deleteAll(obbPcmFileList);
        obbPcmFileList.clear();
        unfinishedRecord.unfinishedAudioFileList2.clear();
        for (Bitmap bitmap : frameBitmaps) {
            bitmap.recycle();
        }
        frameBitmaps.clear();

        hasProgress = false;
        progressReset = false;
        seekPosition = 0;
        mPlayProgressBar.reset();
        Log2.debug(LOG_TAG, "progress reset");

        musicTimePointList.clear();
        unfinishedRecord.unfinishedMusicTimePointList.clear();
    }


    /**
     * @param isBegin 是否从头开始录制
     */
    private void startFullRecord(boolean isBegin) {
        // Starts a segment; with isBegin it first wipes earlier segments. Recorders and playback
        // are stopped before new ones start, and the mic starts before the video recorder. The
        // music position where this segment begins is stored before the player starts.
        // recordStartTime is set so that elapsed recording is now minus it: fresh on a new take,
        // or shifted by the pause gap when continuing.
        if (isBegin) {
            clearRecordedSegments();
            mVideoView.setEffect(new ThemeEffect(), new FullRecordCallback(this));
        }
        Logger.debug(LOG_TAG, "startFullRecord start");
        stopRecorder(null);/*停止所有音频视频录制器*/
        releaseAudioRecorder();
        mVideoView.stop();/*停止播放*/

        mVideoView.setVisibility(View.GONE);
        cameraPreview.setVisibility(View.VISIBLE);
        cameraPreview.resumePreview();
        startAudioRecord();
        startVideoRecorder();

        // Records the music position where this segment begins. sendRecordProgress and onPlayStart
        // use the last entry, and deleting a segment removes it.
        musicTimePointList.add(mPlayProgressBar.getCurrentTimePoit());
        unfinishedRecord.unfinishedMusicTimePointList.add(mPlayProgressBar.getCurrentTimePoit());

        CameraPlayerManager.getInstance().setPlayerCallback(new FullRecordPlayerCallback(this));
        CameraPlayerManager.getInstance().prepareToPlay();
        CameraPlayerManager.getInstance().start();

        // With original voice on, the player keeps the position pauseFullRecord gave it. Otherwise
        // it seeks to seekPosition / videoSpeed, so a bar point of 6000 at speed 1.65 is stored as
        // 9900 and seeks back to 6000.
        if (seekPosition != 0 && !isOriginalVoiceOn()) {
            Log2.debug(LOG_TAG, "startFullRecord MusicPlayerSingleton.g().seekTo:" + mPlayProgressBar.getCurrentTimePoit());
            CameraPlayerManager.getInstance().seekTo((int) (seekPosition / videoSpeed));
        }

        if (isBegin) {
            recordStartTime = System.currentTimeMillis();
        } else {
            recordStartTime += System.currentTimeMillis() - pauseTime;
        }
        startTimeList.add(recordStartTime);
        unfinishedRecord.unfinishedStartTimeList.add(recordStartTime);

        // Progress ticks begin only after the start time is recorded, since sendRecordProgress
        // reads recordStartTime.
        startRecordProgress();
        onRecordStateChanged(true);
    }

    /**
     * The field is cleared only when the subscription was still active; an already-unsubscribed
     * one stays referenced until the next timer overwrites it.
     */
    private void cancelRecordProgress() {
        if (recordProgressSub != null) {/*如果之前还有未关闭的定时任务，关闭掉*/
            if (!recordProgressSub.isUnsubscribed()) {
                recordProgressSub.unsubscribe();
                Logger.error(LOG_TAG, "mRecordProgressSub.unsubscribe()");
                recordProgressSub = null;
            }
        }
    }


    /**
     * 以40毫秒为间隔的进度定时任务
     */
    private void startRecordProgress() {
        // Any previous timer is cancelled first, so at most one ticks at a time. Ticks run on a
        // new thread, and onBackpressureDrop discards ticks while the subscriber is still busy.
        cancelRecordProgress();
        recordProgressSub = Observable.interval(40, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .onBackpressureDrop()
                .subscribe(this::sendRecordProgress,
                        MusicShowActivity::logRecordError);
    }


    /**
     * 向状态机发送录制/播放进度
     */
    private void sendRecordProgress(Long ignored) {
        // While recording, the position is the wall-clock time since the shifted recordStartTime,
        // plus 100. Otherwise the last music point, scaled by videoSpeed, is added to the player's
        // position: point 6000 at speed 1.65 with the player at 1500 gives 9900 + 1500 = 11400. At
        // speed 1 without original voice the base is 0, so the player position is used alone. This
        // runs on the timer thread and only posts messages.
        if (recordStateMachine.getCurrentState() == recordingState) {

            int position = (int) (System.currentTimeMillis() - recordStartTime + 100);
            recordStateMachine.sendMessage(
                    recordStateMachine.obtainMessage(MSG_RECORD_PROGRESS, -1, position));

        } else {
            //当前播放时间模拟
            int position = (videoSpeed == 1 && !isOriginalVoiceOn()) ?
                    0 :
                    (musicTimePointList
                            .size() > 0) ? musicTimePointList
                            .get(musicTimePointList.size() - 1) : 0;
            position *= videoSpeed;
            position += CameraPlayerManager.getInstance().getCurrentPosition();

            recordStateMachine.sendMessage(
                    recordStateMachine.obtainMessage(MSG_RECORD_PROGRESS, -1, position));
        }
    }

    private static void logRecordError(Throwable throwable) {
        Logger.error(LOG_TAG, "mRecordProgressSub error!!");
        Logger.debug(LOG_TAG, throwable);
    }

    final void pauseFullRecord() {
        // Blocks until the video recorder confirms it has stopped, so the segment file is complete
        // before its path is stored; without a recorder the semaphore is released at once. An
        // interrupt is only printed, and the pause continues. videoFile must be non-null here,
        // which requires that startVideoRecorder ran for this segment.
        Semaphore semaphore = new Semaphore(0);
        stopRecorder(semaphore::release);/*暂停视频录制*/
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        releaseAudioRecorder();
        pauseTime = System.currentTimeMillis();

        //通知音频播放器进行停顿
        int currentPosition = CameraPlayerManager.getInstance().getCurrentPosition();
        Log2.debug(LOG_TAG, "pauseFullRecord CurrentPosition:" + currentPosition);
        CameraPlayerManager.getInstance().pause();
        cancelRecordProgress();

        if (mPlayProgressBar != null) {
            mPlayProgressBar.markSegment();
        }

        videoFileList.add(videoFile.getAbsolutePath());
        unfinishedRecord.unfinishedVideoFileList.add(videoFile.getAbsolutePath());
        videoFile = null;
        if (micPcmFile != null) {
            micPcmFileList.add(micPcmFile.getAbsolutePath());
            unfinishedRecord.unfinishedAudioFileList1.add(micPcmFile.getAbsolutePath());
            micPcmFile = null;
        }
        // With original voice, the filled accompaniment PCM joins its list. The player is then
        // pointed at a fresh PCM file and moved back to its current position, so the next
        // segment's accompaniment lands in a new file.
        if (isOriginalVoiceOn()) {//是否选中原声
            String audioPath = getCurrentAudioPath();
            if (new File(audioPath).exists()) {
                try {
                    obbPcmFileList.add(obbPcmFile.getAbsolutePath());
                    unfinishedRecord.unfinishedAudioFileList2.add(obbPcmFile.getAbsolutePath());
                    obbPcmFile = FileManager.createTempFile(".pcm");
                    int startPoint = CameraPlayerManager.getInstance().getCurrentPosition();
                    CameraPlayerManager.getInstance().setDataSource(audioPath, obbPcmFile.getAbsolutePath());
                    CameraPlayerManager.getInstance().prepare();
                    CameraPlayerManager.getInstance().setPosition(startPoint);
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "pauseFullRecord error,", e);
                }
            }
        }
        // The pause time is appended last and the draft saved, which keeps starts and pauses
        // paired for loadUnfinishedRecord.
        pauseTimeList.add(pauseTime);
        unfinishedRecord.unfinishedPauseTimeList.add(pauseTime);
        onRecordStateChanged(false);
        DataReporter.getInstance().submit(ReportInfo.create(23, 12));
        UnfinishedRecordStore.save(this, unfinishedRecord);
    }

    /**
     * 停止录制
     */
    private void stopAndReset(Runnable onStop) {
        // Stops everything for a finish or a discard. The mic recorder is released before the
        // video recorder is asked to stop with onStop. Then the timer is cancelled, the player
        // loses its callback and stops, and the delete button is reset and hidden.
        releaseAudioRecorder();
        stopRecorder(onStop);
        cancelRecordProgress();
        CameraPlayerManager.getInstance().setPlayerCallback((PlayerCallback) null);
        CameraPlayerManager.getInstance().stop();
        mDelLastBtn.setSelected(false);
        mDelLastBtn.setVisibility(View.GONE);
    }

    /**
     * 结束拍摄按钮
     */
    final void finishRecording() {
        // mergeStarted turns repeat taps into no-ops. Merging runs on a new thread because it
        // waits on the recorder and joins files, and MergeSubscriber receives its Boolean result
        // on the main thread.
        if (!mergeStarted) {
            mergeStarted = true;
            mDelLastBtn.setSelected(false);
            mDelLastBtn.setVisibility(View.GONE);
            // 删除缓存的M4A文件
            if (tempM4aFile != null) {
                FileUtils.delete(tempM4aFile);
            }
            // 在后台线程合并录制片段
            Observable.just(0).subscribeOn(Schedulers.newThread()).map(this::mergeRecordedSegments)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new MergeSubscriber(this));
        }
    }

    /*合并录制的视频片段与音频*/
    private Boolean mergeRecordedSegments(Integer result) {
        // Runs off the main thread. The mic start offset is read only while a mic recorder is
        // still alive, which is when finishing during a recording. If a segment or countdown is
        // running, it is stopped and the method waits for the video recorder. The current
        // segment's pending files are then appended. After a pause, obbPcmFile already points at
        // the fresh file opened for the next segment, so that file is appended as well.
        int offset = 0;
        if (isOriginalVoiceOn() && audioRecorder != null) {
            offset = audioRecorder.getStartOffset();
        }

        if (recordStateMachine.getCurrentState() == recordingState ||
                recordStateMachine.getCurrentState() == countDownState) {
            Semaphore semaphore = new Semaphore(0);
            stopAndReset(semaphore::release);
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (videoFile != null) {
            videoFileList.add(videoFile.getAbsolutePath());
            unfinishedRecord.unfinishedVideoFileList.add(videoFile.getAbsolutePath());
        }
        if (micPcmFile != null) {
            micPcmFileList.add(micPcmFile.getAbsolutePath());
            unfinishedRecord.unfinishedAudioFileList1.add(micPcmFile.getAbsolutePath());
        }
        if (obbPcmFile != null) {
            obbPcmFileList.add(obbPcmFile.getAbsolutePath());
            unfinishedRecord.unfinishedAudioFileList2.add(obbPcmFile.getAbsolutePath());
        }

        File outVideoFile = FileManager.createVideoFile();
        // On success videoFile becomes the concatenated video. On failure it keeps its previous
        // value, which after a pause is null, and the method then reports a recording failure
        // below.
        result = Mp4MergeUtil.concatVideo(videoFileList, outVideoFile.getAbsolutePath(), null);
        if (result == 0) {
            Logger.debug(LOG_TAG, "Mp4MergeUtil.concatVideo video success,file list size=" + videoFileList.size());
            videoFile = outVideoFile;
        } else {
            Logger.error(LOG_TAG, "Mp4MergeUtil.concatVideo video error,ret = " + result);
        }
        // 获取最终拼接的m4a音频
        if (isOriginalVoiceOn()) {
            // With original voice, several PCM files are joined into one temp file, a single file
            // is used directly, and a failed join leaves that side null. The mix uses the
            // accompaniment in place of the mic when the mic file is missing or the mic failed,
            // and both inputs are deleted afterwards.
            if (micPcmFileList.size() > 1) {
                micPcmFile = FileManager.createTempFile(".m4a");
                try {
                    FileUtils.merge(micPcmFileList, micPcmFile);
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "merge mic pcm files error,", e);
                    micPcmFile = null;
                }
            } else if (micPcmFileList.size() == 1) {
                micPcmFile = new File(micPcmFileList.get(0));
            }
            if (obbPcmFileList.size() > 1) {
                obbPcmFile = FileManager.createTempFile(".m4a");
                try {
                    FileUtils.merge(obbPcmFileList, obbPcmFile);
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "merge obb pcm files error,", e);
                    obbPcmFile = null;
                }
            } else if (obbPcmFileList.size() == 1) {
                obbPcmFile = new File(obbPcmFileList.get(0));
            }
            Log2.debug(LOG_TAG, "mMicPcmFileList size:" + micPcmFileList.size() + ",mOobPcmFileList size:" + obbPcmFileList.size());

            mixedAudioFile = FileManager.createTempFile(".m4a");
            if (obbPcmFile != null) {
                /*虽然原音丢了但可以 也将obb音频转成m4a*/
                M4aUtil.saveObbMicPcm2M4a(
                        obbPcmFile.getAbsolutePath(),
                        (micPcmFile != null && !audioRecorderFailed) ?
                                micPcmFile.getAbsolutePath() :
                                obbPcmFile.getAbsolutePath(),
                        mixedAudioFile.getAbsolutePath(),
                        offset);
                FileUtils.delete(micPcmFile);
                FileUtils.delete(obbPcmFile);
            }
        }

        // The audio merged into the final video is the mix when original voice is on, otherwise
        // the current material audio, cropped if a crop exists.
        String audioFilePath = isOriginalVoiceOn() ? mixedAudioFile.getAbsolutePath() : getCurrentAudioPath();
        File outMergeVideoFile = FileManager.createVideoFile();
        if (videoFile != null) {
            result = Mp4Util.speedMusicShowAudioMerge(
                    videoFile.getAbsolutePath(), audioFilePath,
                    outMergeVideoFile.getAbsolutePath(), videoSpeed);
            Logger.info(LOG_TAG, "speedMusicShowAudioMerge result: " + result);
            // A negative result keeps the concatenated video as the final path; otherwise the
            // concatenated file is deleted and the merged output is used.
            if (result < 0) {
                mergedVideoPath = videoFile.getAbsolutePath();
                if (DebugFlags.isDebug(App.get())) {
                    Toaster.show(MusicShowActivity.this, "merge error");
                }
            } else {
                FileUtils.delete(videoFile);
                videoFile = null;
                mergedVideoPath = outMergeVideoFile.getAbsolutePath();
            }
        } else {
            // Without any video the merge fails and MergeSubscriber receives false.
            Toaster.show(this, R.string.camera_record_fail);
            return false;
        }
        return true;
    }


    /**
     * 打开特效编辑页
     */
    final void openEffects() {
        // Needs materialStyle, mergedVideoPath and the launch intent's extras. With original
        // voice, mixedAudioFile must also be set, which mergeRecordedSegments does. Lyrics are
        // passed as the lyric view's list cast to Serializable, and topic and competition extras
        // are forwarded from the launch intent. RESULT_OK from the effects screen closes this one
        // in onActivityResult.
        Bundle bundle = new Bundle();

        bundle.putInt("material_type", MaterialTypes.getMusicShowType());
        bundle.putString("material_id", materialStyle.material.id);
        bundle.putString("material_name", materialStyle.material.name);
        bundle.putFloat("video_speed", videoSpeed);
        bundle.putString("whole_video_path", mergedVideoPath);
        // 是否使用原声
        bundle.putString("whole_audeo_path", isOriginalVoiceOn() ? mixedAudioFile.getAbsolutePath() : getCurrentAudioPath());
        if (currentFilter != null) {
            bundle.putString("filter_flag_id", currentFilter.name);
        }
        bundle.putSerializable("LYRIC_CONTENT", (Serializable) mMusicLyricView.getLyrics());
        bundle.putString("SONG_NAME", materialStyle.title);
        bundle.putString("SONG_NAME_PY", materialStyle.titlePy);
        bundle.putString("competition_id", getIntent().getExtras().getString("competition_id", ""));
        bundle.putInt("SCHEMA_PLAT", getIntent().getExtras().getInt("SCHEMA_PLAT", 0));
        bundle.putString("TOPIC_COMPETITION_TIPS", getIntent().getExtras().getString("TOPIC_COMPETITION_TIPS", ""));
        bundle.putString("TOPIC_COMPETITION_ICON", getIntent().getExtras().getString("TOPIC_COMPETITION_ICON", ""));

        String topicId = getIntent().getExtras().getString("topic_id", "");

        bundle.putString("SOURCE", source);
        bundle.putString("topic_id", topicId);
        bundle.putSerializable("topic", getIntent().getExtras().getSerializable("topic"));
        startActivityForResult(new Intent(this, EffectsActivity.class).putExtras(bundle), REQ_CODE_EFFECTS);
    }

    /**
     * 获取音频路径：截取歌词后为截取的音频路径，否则为素材中的音频路径
     *
     * @return 音频路径
     */
    public String getCurrentAudioPath() {
        // Prefers the cropped audio. When that is null or empty, it builds the path from the
        // material's directory and audio file name, so materialStyle must be set. The chosen path
        // is also written into the draft as a side effect.
        String audioPath = croppedAudioPath;
        if (TextUtils.isEmpty(audioPath)) {
            audioPath = ListUtils.formatPath(materialStyle.material.path + File.separator + materialStyle.audio);
        }
        unfinishedRecord.unfinishedAudioPath = audioPath;
        Log2.debug(LOG_TAG, "getCurrentAudioPath:" + audioPath);
        return audioPath;
    }


    /**
     * 完成按钮
     */
    @OnClick({R.id.btn_next_menu})
    public void onNextClick() {
        finishRecording();
    }

    /**
     * 速度调整
     */
    @OnClick({R.id.btn_speed_adjuster})
    public void onSpeedAdjusterClick() {
        // Speed can't change while original voice is on. Otherwise it cycles X1 → X2 → X3 → X1
        // with matching icons, and a speed matching none of the constants stays unchanged. The new
        // speed is stored in the draft.
        if (originalVoiceOn) {
            Toaster.show(this, R.string.music_show_donot_adjust_tip);
            return;
        }
        if (videoSpeed == RECORDER_SPEED_X1) {
            videoSpeed = RECORDER_SPEED_X2;
            mBtnSpeedAdjuster.setImageResource(R.drawable.ic_music_show_speed_x2);
        } else if (videoSpeed == RECORDER_SPEED_X2) {
            videoSpeed = RECORDER_SPEED_X3;
            mBtnSpeedAdjuster.setImageResource(R.drawable.ic_music_show_speed_x3);
        } else if (videoSpeed == RECORDER_SPEED_X3) {
            videoSpeed = RECORDER_SPEED_X1;
            mBtnSpeedAdjuster.setImageResource(R.drawable.ic_music_show_speed_x1);
        }

        unfinishedRecord.unfinishedVideoSpeed = videoSpeed;

        ReportInfo reportInfo = ReportInfo.create(23, 8);
        DataReporter.getInstance().submit(reportInfo);
    }

    /**
     * 原声切换
     */
    @OnCheckedChanged(R.id.btn_mic_switch)
    public void onMicSwitchCheckedChanged() {
        // Turning original voice on forces speed 1 and the X1 icon, matching
        // onSpeedAdjusterClick's refusal to change speed while it is on; both values go into the
        // draft.
        originalVoiceOn = mBtnMicSwitch.isChecked();
        unfinishedRecord.unfinishedOriginalVoiceOn = originalVoiceOn;
        if (originalVoiceOn) {
            // 录制原声时恢复正常速度
            videoSpeed = 1.0f;
            unfinishedRecord.unfinishedVideoSpeed = videoSpeed;
            mBtnSpeedAdjuster.setImageResource(R.drawable.ic_music_show_speed_x1);
            Toaster.show(this, R.string.music_show_mic_on);
        } else {
            Toaster.show(this, R.string.music_show_mic_off);
        }

        ReportInfo reportInfo = ReportInfo.create(23, 6);
        DataReporter.getInstance().submit(reportInfo);
    }


    /**
     * 滤镜列表切换
     */
    @OnClick({R.id.btn_filter})
    public void onFilterToggleClick() {
        // The toggle's selected state marks the filter list as open; dispatchTouchEvent reads it
        // to close the list on an outside touch.
        if (mFilterToggle.isSelected()) {
            mShutterBar.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            mFilterToggle.setSelected(false);
        } else {
            mShutterBar.setVisibility(View.GONE);
            mToolbar.setVisibility(View.INVISIBLE);
            mFilterToggle.setSelected(true);
        }
    }

    /**
     * 录制／暂停按钮 先跳转到状态机
     */
    @OnClick({R.id.btn_shutter})
    public void onShutterClick() {
        // Whether this starts, pauses or counts down is decided by the machine's current state.
        recordStateMachine.sendMessage(MSG_SHUTTER_BUTTON_CLICK);
        Log2.debug(LOG_TAG, "click sendMessage MSG_SHUTTER_BUTTON_CLICK");
    }

    @Override
    public void onClick(View v) {
        Intent data;
        // The library button opens the material picker. Replay auditions the audio. Cut-lyric
        // opens CutLyricActivity and hides the overlay until onResume. Enter-cut-lyric only
        // changes state. Any other click, here the overlay during playback, exits playback.
        switch (v.getId()) {
            case R.id.btn_library:
                data = new Intent(this, MaterialLibraryTabActivity.class);
                data.putExtra("material_type", 1);
                startActivityForResult(data, REQ_CODE_SELECT_MATERIAL);
                overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
                break;
            case R.id.btn_replay_audio:
                bindTouchListener();
                break;
            case R.id.btn_cut_lyric:
                overlayRoot2.setVisibility(View.GONE);
                // QRC lyrics are preferred when the material has them, with LRC as the fallback.
                // The previous crop range is sent only when both ends are set.
                boolean qrcFormat = true;
                data = new Intent(this, CutLyricActivity.class);
                String lyricPath = "";
                if (!TextUtils.isEmpty(materialStyle.qrc)) {
                    lyricPath = ListUtils.formatPath(materialStyle.material.path + File.separator + materialStyle.qrc);
                } else {
                    lyricPath = ListUtils.formatPath(materialStyle.material.path + File.separator + materialStyle.lrc);
                    qrcFormat = false;
                }
                data.putExtra("SONG_ID", materialStyle.songId);
                data.putExtra("QRC_FORMAT", qrcFormat);
                data.putExtra("LYRIC_PATH", lyricPath);
                if (cropBeginSec != -1 && cropEndSec != -1) {
                    data.putExtra("CROPPED_AUDIO_BEGIN", cropBeginSec);
                    data.putExtra("CROPPED_AUDIO_END", cropEndSec);
                }
                data.putExtra("CHORUS_BEGIN", materialStyle.chorusBegin);
                data.putExtra("CHORUS_END", materialStyle.chorusEnd);
                startActivityForResult(data, REQ_CODE_CUT_LYRIC);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.keep_still);

                ReportInfo reportInfo = ReportInfo.create(23, 4);
                DataReporter.getInstance().submit(reportInfo);
                break;
            case R.id.btn_enter_cut_lyric:
                recordStateMachine.transitionTo(cutLyricState);
                break;
            case R.id.menu_switch_camera:
                requestCameraSwitch();
                // The switch button ignores taps for 500 ms after a switch. needsPreviewRestart is
                // set when the new preview size's area differs from previewWidth × previewHeight.
                mSwitchCameraMenu.setEnabled(false);
                postDelayed(this::enableCameraSwitch, 500L);

                switchCamera();
                if (parameters != null && parameters.getPreviewSize().width * parameters.getPreviewSize().height
                        != previewWidth * previewHeight) {
                    needsPreviewRestart = 1;
                }

                ReportInfo ri = ReportInfo.create(23, 3);
                DataReporter.getInstance().submit(ri);
                break;
            default:
                exitVideoPlayback();
                break;
        }
    }

    // 切换相机后延迟恢复按钮
    final void enableCameraSwitch() {
        mSwitchCameraMenu.setEnabled(true);
    }

    public synchronized void showVideoWaitCompleteDialog(boolean isShow) {
        // Synchronized and lazy: the dialog is created once, show and dismiss do nothing when it
        // is already in that state, and nothing happens once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new VideoWaitDialog(this);
        }
        if (isShow) {
            if (!waitDialog.isShowing()) {
                waitDialog.show();
                Logger.info(LOG_TAG, "[showVideoWaitCompleteDialog] : show");
            }
        } else {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
                Logger.info(LOG_TAG, "[showVideoWaitCompleteDialog] : dismiss.");
            }
        }
    }

    /**
     * 显示进度条对话框 show progress Dialog
     */
    public void showProgressDialog() {
        // Created lazily and not cancelable by the user; repeated calls show it only once.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏进度条对话框 hide progressDialog
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @UiThread
    public void onEventMainThread(RecommendedMaterialRspEvent event) {
        Log2.debug(LOG_TAG, "onEventMainThread RecommendedMaterialRspEvent");
        // Ignores responses for another mUniqueId or arriving before the list exists. The previous
        // recommended entries are removed and the new ones appended, so the cached first material
        // and other entries stay in place.
        if (event == null) {
            return;
        }
        if (materialList == null || materialAdapter == null) {
            return;
        }
        if (event.uniqueId != mUniqueId) {
            return;
        }
        materialList.removeAll(recommendedMaterials);
        recommendedMaterials.clear();
        recommendedMaterials.addAll(event.materials);
        materialList.addAll(recommendedMaterials);
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * 素材列表相关
     */
    @UiThread
    public void onEventMainThread(TopicMaterialRspEvent event) {

        Log2.debug(LOG_TAG, "onEventMainThread TopicMaterialRspEvent");
        if (event == null) {
            return;
        }
        if (materialList == null || materialAdapter == null) {
            return;
        }
        if (event.uniqueId != mUniqueId) {
            return;
        }
        // A failed response shows its message and yields an empty list. The whole list is then
        // replaced, cached first material included. A single material is selected at once and
        // counts as preset.
        if (!event.succeed) {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            event.materials = new ArrayList<>();
        }
        materialList.clear();
        hasFirstMaterial = false;
        materialList.addAll(event.materials);
        materialAdapter.notifyDataSetChanged();
        if (materialList.size() == 1) {
            materialAdapter.selectItem(0);
            isMaterialPreset = true;
        }

    }

    /**
     * 素材校验
     */
    @UiThread
    public void onEventMainThread(MaterialCheckEvent event) {
        Log2.debug(LOG_TAG, "onEventMainThread CheckMaterialEvent");
        // Only a successful check of an available material that doesn't require an update sets the
        // mic switch and parses the material; each other outcome shows a toast.
        if (mUniqueId == event.uniqueId) {
            if (!event.succeed) {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            } else {
                if (!MaterialUtils.isMetaDataAvailable(event.material)) {
                    Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
                } else {
                    if (MaterialUtils.requiresNewerMiniSptMeta(event.material)) {
                        Toast.makeText(this, getString(R.string.need_update), Toast.LENGTH_SHORT).show();
                    } else {
                        updateMicSwitch(event.material);
                        parseMaterial(event.material);
                    }
                }
            }
        }
    }


    @UiThread
    public void onEventMainThread(AddAndSelectMaterialEvent event) {
        Log2.debug(LOG_TAG, "onEventMainThread AddAndSelectMaterialEvent");
        // A successful add finds or inserts the material, stores its id in the draft, scrolls to
        // it and selects it.
        if (!event.succeed) {
            Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
        } else {
            int position = addMaterialToList(event.data.material);
            unfinishedRecord.unfinishedMaterialId = event.data.material.id;
            mMaterialList.smoothScrollToPosition(position);
            materialAdapter.selectItem(position);
        }
    }

    /**
     * 用户提示
     */
    public void onAudioRecorderInitError(int code, boolean finishActivity) {
        // Codes 1 and 2 get their own messages and any other code a generic one. The dialog can't
        // be dismissed without confirming, and confirming finishes the activity when
        // finishActivity is true.
        String message;
        switch (code) {
            case 1:
                message = "录音文件不存在";
                break;
            case 2:
                message = "录音器逻辑内存不足";
                break;
            default:
                message = "录音器初始化失败";
                break;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(
                        R.string.confirm,
                        (dialog, which) -> onErrorDialogClick(finishActivity, dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    final void onErrorDialogClick(boolean finishActivity, DialogInterface dialog, int which) {
        if (finishActivity) {
            MusicShowActivity.this.finish();
        }
    }

    private void cancelMaterialParse() {
        // Cleared only when still active, as in cancelRecordProgress.
        if (materialParseSub != null) {
            if (!materialParseSub.isUnsubscribed()) {
                materialParseSub.unsubscribe();
                materialParseSub = null;
            }
        }
    }

    /*解析已经选中的素材*/
    protected void parseMaterial(MaterialMetaData materialMetaData) {
        Log2.debug(LOG_TAG, "start to parse Material");
        // A new selection cancels the previous parse, so only the latest material reaches
        // ParseSubscriber. The style is built on a new thread and delivered on the main thread.
        cancelMaterialParse();
        materialParseSub = Observable.just(materialMetaData)
                .subscribeOn(Schedulers.newThread())
                .map(MusicShowActivity::buildMaterialStyle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ParseSubscriber(this));
    }

    private static MaterialStyle buildMaterialStyle(MaterialMetaData materialMetaData) {
        // Returns null unless the metadata, its id and its package URL are present. It unzips the
        // downloaded package into the material directory, points path at the material's folder,
        // writes the version there, and parses the style. temp records the last failing step: 1
        // for an empty zip path, 2 for an unzip failure, 3 for an unparsable style, in which case
        // an empty MaterialStyle is used. It stays 0 when every step succeeds.
        MaterialStyle materialStyle = null;
        if (materialMetaData != null && materialMetaData.id != null && materialMetaData.packageUrl != null) {
            int temp = 0;

            MaterialUtils.updateMaterialCache(materialMetaData);

            String styleZipPath = MaterialDownloader.getZipPath(materialMetaData);
            if (TextUtils.isEmpty(styleZipPath)) {
                temp = 1;
            }
            boolean copyResult = ZipUtils.unzipFile(styleZipPath, FileManager.getMaterialDir().getAbsolutePath());
            if (!copyResult) {
                temp = 2;
            }
            materialMetaData.path = FileManager.getMaterialDir().getAbsolutePath() + File.separator + materialMetaData.id;
            MaterialDownloader.writeVersion(FileManager.getMaterialDir().getAbsolutePath() + File.separator
                    + materialMetaData.id, materialMetaData.version);
            //parse style json
            materialStyle = MaterialStyleParser.parse(materialMetaData);
            if (materialStyle == null) {
                materialStyle = new MaterialStyle();
                temp = 3;
            }
            materialStyle.material = materialMetaData;
            materialStyle.temp = temp;
        }
        return materialStyle;
    }

    /**
     * 点击添加素材后的动作
     */
    private int addMaterialToList(MaterialMetaData materialMetaData) {
        // Returns the index of the material with the same id if it is already listed. Otherwise
        // the material goes to index 0, replacing the cached first material when there is one,
        // becomes the new cached first material, and 0 is returned. With [A (cached), R1, R2],
        // adding B gives [B, R1, R2] and returns 0; adding R2 returns 2 and leaves the list
        // unchanged.
        int index = -1;
        for (int i = 0; i < materialList.size(); i++) {
            if (materialList.get(i).id.equals(materialMetaData.id)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            if (hasFirstMaterial) {
                materialList.remove(0);
            }
            materialList.add(0, materialMetaData);
            index = 0;
            hasFirstMaterial = true;
            RawDataCache.getInstance().put("first_material_music", JsonUtils.toJson(materialMetaData));
            materialAdapter.notifyDataSetChanged();
        }
        return index;
    }


    /**
     * 试听按钮
     */
    protected void bindTouchListener() {
        // Auditions the current audio with the lyric view reset. The file is played with
        // ReplayPlayerCallback only if it exists, and errors are printed.
        mMusicLyricView.reset();
        String audioFilePath = getCurrentAudioPath();
        try {
            if (new File(audioFilePath).exists()) {
                CameraPlayerManager.getInstance().setDataSource(audioFilePath);
                CameraPlayerManager.getInstance().setPlayerCallback(new ReplayPlayerCallback(this));
                CameraPlayerManager.getInstance().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_SELECT_MATERIAL:
                if (resultCode == Activity.RESULT_OK) {
                    MaterialMetaData materialMetaData = (MaterialMetaData) data.getExtras().getParcelable("material");
                    int position = addMaterialToList(materialMetaData);
                    mMaterialList.smoothScrollToPosition(position);
                    materialAdapter.selectItem(position);
                }
                break;
            case REQ_CODE_CUT_LYRIC:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop range defaults to -1 when absent. An older cropped file is deleted
                    // only when the new path differs, so a reused file survives.
                    String path = data.getStringExtra("CROPPED_AUDIO_PATH");
                    cropBeginSec = data.getDoubleExtra("CROPPED_AUDIO_BEGIN", -1);
                    cropEndSec = data.getDoubleExtra("CROPPED_AUDIO_END", -1);
                    if (!TextUtils.isEmpty(croppedAudioPath) && !croppedAudioPath.equals(path)) {
                        FileUtils.delete(croppedAudioPath);
                    }
                    croppedAudioPath = path;
                    ArrayList<LyricLine2> cutCroppedLyrics = (ArrayList<LyricLine2>) data.getSerializableExtra("CROPPED_LYRICS");
                    if (!TextUtils.isEmpty(materialStyle.qrc)) {
                        mMusicLyricView.setQrcLyrics(0, cutCroppedLyrics);
                        unfinishedRecord.unfinishedLyricLines1.clear();
                        unfinishedRecord.unfinishedLyricLines1.addAll(cutCroppedLyrics);
                        unfinishedRecord.unfinishedLyricQrc = materialStyle.qrc;
                    } else {
                        // LRC lines get begin, end and text from their start time, duration and
                        // content: startTime 1200 with duration 800 becomes begin 1200 and end
                        // 2000.
                        for (int i = 0; i < cutCroppedLyrics.size(); i++) {
                            cutCroppedLyrics.get(i).begin = (int) cutCroppedLyrics.get(i).startTime;
                            cutCroppedLyrics.get(i).end = (int) (cutCroppedLyrics.get(i).startTime + cutCroppedLyrics.get(i).duration);
                            cutCroppedLyrics.get(i).text = cutCroppedLyrics.get(i).content;
                        }
                        mMusicLyricView.setLrcLyrics(0, cutCroppedLyrics);
                        unfinishedRecord.unfinishedLyricQrc = null;
                        unfinishedRecord.unfinishedLyricLines2.clear();
                        unfinishedRecord.unfinishedLyricLines2.addAll(cutCroppedLyrics);
                    }
                    // The newly cropped audio is auditioned right away.
                    bindTouchListener();
                }
                break;
            case REQ_CODE_EFFECTS:
                if (resultCode == Activity.RESULT_OK) {
                    // The effects screen's success is passed up and this screen closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // During lyric cutting for a non-preset material, back goes to backPressedState. While
        // recording or paused, a sheet offers replay, which discards all segments, or exit to the
        // main screen. Otherwise the draft is cleared before leaving, and an IllegalStateException
        // from the default back handling is only printed.
        if (recordStateMachine != null && recordStateMachine.getCurrentState() == cutLyricState && !isMaterialPreset) {
            backPressedState.setBackPressed(true);
            recordStateMachine.transitionTo(backPressedState);
        } else if (recordStateMachine != null && (recordStateMachine.getCurrentState() == recordingState || recordStateMachine.getCurrentState() == pausedState)) {
            ActionSheetDialog dialog = new ActionSheetDialog(this, false);
            dialog.addButton(getResources().getString(R.string.replay), 0,
                    v -> onDiscardConfirm(dialog, v));

            dialog.addButton(getResources().getString(R.string.preview_exit_recorder), 0,
                    this::exitRecorder);
            dialog.show();
        } else {
            try {
                UnfinishedRecordStore.clear(this, unfinishedRecord);
                super.onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void onDiscardConfirm(ActionSheetDialog dialog, View v) {
        // Discards every segment and the draft, and returns the machine to lyric cutting so a new
        // take can start.
        mMusicLyricView.clear();
        exitRequested = true;
        stopAndReset(null);
        clearRecordedSegments();
        cancelRecordProgress();
        recordStateMachine.transitionTo(cutLyricState);

        String topicId = getIntent().getExtras().getString("topic_id", "");
        DataReporter.getInstance().submit(ReportInfo.create(23, 13)
                .setSource(source)
                .setStr1(topicId));
        dialog.dismiss();
        UnfinishedRecordStore.clear(this, unfinishedRecord);
    }

    /**
     * 跳出后，直接回主页面
     */
    private void exitRecorder(View v) {
        // Does the same cleanup as discarding, then starts MainActivity with the launch intent's
        // extras plus KEY_EXIT_2_MAIN. With CLEAR_TOP, if MainActivity is already in the task, the
        // activities above it are finished, this one included.
        mMusicLyricView.reset();
        stopAndReset(null);
        clearRecordedSegments();
        cancelRecordProgress();
        UnfinishedRecordStore.clear(this, unfinishedRecord);
        startActivity(new Intent(getIntent())
                .setClass(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("KEY_EXIT_2_MAIN", true));
    }

    @Override
    protected void onDestroy() {
        // Releases recorders, subscriptions and any pending segment files. It removes queued
        // progress and activation messages so none reaches the machine after destruction, detaches
        // and releases the video view, and unregisters from both buses.
        super.onDestroy();

        stopRecorder(null);
        releaseAudioRecorder();
        cancelMaterialParse();
        cancelRecordProgress();
        FileUtils.delete(videoFile);
        FileUtils.delete(micPcmFile);
        FileUtils.delete(obbPcmFile);
        if (recordStateMachine != null) {
            recordStateMachine.getHandler().removeMessages(MSG_RECORD_PROGRESS);
            recordStateMachine.getHandler().removeMessages(MSG_ACTIVE_IMMEDIATELY);
        }
        CameraPlayerManager.getInstance().stop();
        if (mVideoView != null) {
            mVideoView.setPlayerListener(null);
            mVideoView.release();
        }
        EventBusHelper.getEventBus().unregister(this);
        EventBusHelper.getCommonEventBus().unregister(this);
    }

    @NonNull
    public void onEventBackgroundThread(FilterDownloadEvent event) {
        // Handles only type 2 filter download events, on a background thread. pos is -1 for an
        // unknown id. The auto-apply flag is true only when the download completed for the
        // currently selected filter, and this activity is passed in so onFilterAutoSelect can be
        // called back.
        if (event == null || event.id == null || event.type != 2) {
            return;
        }
        int pos = filterAdapter.indexOf(event.id);
        FilterDownloadHelper.handleDownloadEvent(event, pos, filterAdapter.getFilter(pos),
                filterLayoutManager.findViewByPosition(pos),
                event.status == DownloadStatus.ENUM_COMPLETE.ordinal() && pos >= 0 && pos == filterAdapter.getSelectedPosition(),
                this);
        Logger.info(LOG_TAG, "processFilterDownloadEvent, id: " + event.id + ", status: " + event.status
                + ", progress: " + event.progress);
    }

    @Override
    public void onEffectAutoSelect(int position) {
    }

    @Override
    public void onFilterAutoSelect(int position) {
        // Applies the filter and moves the adapter's selection to it, redrawing the strip.
        applyFilterAt(position);
        filterAdapter.setSelectedPosition(position);
        filterAdapter.notifyDataSetChanged();
    }


    @Override
    public void onProgress(int current, int duration) {
    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPrepared(int duration) {

    }

    @Override
    public void onPlayStart() {
        // Shows the playing clip in place of the preview and starts the music at the segment's
        // stored music point. When playLastVideo's mixed .m4a is the source, it already starts at
        // that segment, so no position is set. The lyrics still jump to the point and the progress
        // timer restarts.
        cameraPreview.setVisibility(View.GONE);
        int position = 0;
        if (musicTimePointList.size() > 0) {
            position = musicTimePointList.get(musicTimePointList.size() - 1);
        }
        if (!isOriginalVoiceOn() || obbPcmFileList.size() <= 0 || micPcmFileList.size() <= 0) {
            CameraPlayerManager.getInstance().setPosition(position);
        }
        mMusicLyricView.seekTo(position);
        CameraPlayerManager.getInstance().start();
        startRecordProgress();
    }

    @Override
    public void onCompleted() {
        // The music is paused when the clip ends.
        CameraPlayerManager.getInstance().pause();
    }

    @Override
    public void onError() {

    }

}
